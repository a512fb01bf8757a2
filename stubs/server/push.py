"""Stand-in for the app server's XMPP pushes: system chat messages whose body is the JSON of
com.pridenix.xmpp.element.Body, sent through the local ejabberd with
`ejabberdctl send_message chat <from> <to> "" <json>`.
LNTV_PUSH_CMD replaces "ejabberdctl" (e.g. "sudo -u ejabberd ejabberdctl"); when the command is
missing the push is skipped quietly. JIDs are projectname + userId @ xmppservicename, read from
base.properties and xmpp.properties in src/main/resources of the repo (LNTV_PROPERTIES_DIR overrides)."""
import json
import os
import shlex
import shutil
import subprocess
import sys
import threading

import model as m

HERE = os.path.dirname(os.path.abspath(__file__))


def _properties():
    """base.properties then xmpp.properties, as com.pridenix.xmpp.utils.Constants reads them."""
    folder = os.environ.get('LNTV_PROPERTIES_DIR') or os.path.join(HERE, '..', '..', 'src', 'main', 'resources')
    props = {}
    for name in ('base.properties', 'xmpp.properties'):
        path = os.path.join(folder, name)
        if os.path.exists(path):
            with open(path, encoding='utf-8') as f:
                for line in f:
                    k, sep, v = line.partition('=')
                    if sep and not line.lstrip().startswith('#'):
                        props[k.strip()] = v.strip()
    return props


def jid(uid):
    props = _properties()
    return '%s%s@%s' % (props.get('projectname', 'lntv'), uid, props.get('xmppservicename', 'localhost'))


def body(to_uid, push_type, sender, content, date=None):
    """The Body JSON: pushType 1 evaluate reminder, 2 application accepted, 3 new applicant,
    4 comment, 9 reply, 5 follow (shown in the chat with the follower), 6 system notice. createDate is in
    milliseconds."""
    admin = m.user(m.db.config['adminId'])
    sender = sender or admin
    return dict(type=1, pushType=push_type, fromUserId=sender['id'], toUserId=to_uid, content=content,
                nickName='系统消息' if push_type == 6 else sender['nickName'],
                imagePath=sender['imgUrl'], title=date['theme'] if date else '',
                appointmentId=date['id'] if date else '', createDate=str(m.now_ms()))


def push(to_uid, push_type, sender, content, date=None):
    if not to_uid:
        return
    b = body(to_uid, push_type, sender, content, date)
    cmd = shlex.split(os.environ.get('LNTV_PUSH_CMD', 'ejabberdctl'))
    if not cmd or not shutil.which(cmd[0]):
        return
    args = cmd + ['send_message', 'chat', jid(b['fromUserId']), jid(to_uid), '',
                  json.dumps(b, ensure_ascii=False, separators=(',', ':'))]

    def run():
        try:
            r = subprocess.run(args, capture_output=True, timeout=30)
            if r.returncode:
                sys.stderr.write('push failed: %s\n' % (r.stderr or r.stdout).decode('utf-8', 'replace').strip())
        except (OSError, subprocess.SubprocessError) as e:
            sys.stderr.write('push failed: %s\n' % e)
    threading.Thread(target=run, daemon=True).start()
