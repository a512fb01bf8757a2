"""Stand-in for the app's two HTTP servers, which can't be had here: the app server
(Constants.NORMAL_URL http://api.demo.example/api, app_api.py) and the points store
(http://store.example/app/, store_api.py). One process serves both hosts and the files they hand
out (uploads, placeholder images of the seed data, the update package). The app reaches it through
the JVM's http.proxyHost/http.proxyPort, so requests arrive in proxy form
(GET http://api.demo.example/api/sysuser/login/%7B...%7D HTTP/1.1); plain paths work too, and then
the Host header picks the server. Data lives in memory, seeded from seed.json.
    python3 server.py [--port N] [--seed FILE]      (port also from LNTV_SERVER_PORT; default 18080)
"""
import argparse
import base64
import datetime
import io
import json
import mimetypes
import os
import struct
import sys
import threading
import time
import traceback
import urllib.parse
import zipfile
import zlib
from email import policy
from email.parser import BytesParser
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

import app_api
import model as m
import store_api
from model import db, LOCK
from push import push

HERE = os.path.dirname(os.path.abspath(__file__))
JSON_TYPE = 'application/json;charset=UTF-8'


def app_reply(obj):
    """ConnectionUtil.httpRequest drops every "#", then URL-decodes the body: so "%" goes out as
    "%25" and everything else as plain JSON (non-ASCII as \\u escapes)."""
    return json.dumps(obj, ensure_ascii=True, separators=(',', ':')).replace('%', '%25')


def app_params(text):
    """The JSON ConnectionUtil.send put in the path: URL-encoded, "/" written as "###" and the
    escaped newline as "####"."""
    text = urllib.parse.unquote_plus(text).replace('####', '\\n').replace('###', '/')
    p = json.loads(text) if text.strip() else {}
    return {k: v if v is None or isinstance(v, str) else str(v) for k, v in p.items()}


def save_file(raw, ext):
    ext = (ext or '.jpg').lower()
    name = 'upload/%s%s' % (m.new_id(), ext if ext.startswith('.') else '.' + ext)
    db.files[name] = (raw, mimetypes.guess_type(name)[0] or 'application/octet-stream')
    return m.url_of(name)


def save_base64(text, ext):
    return save_file(base64.b64decode(''.join(text.split())), ext)


def png(rgb, size=96):
    """A solid placeholder image for the seed data's pictures."""
    def chunk(kind, data):
        return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data) & 0xffffffff)
    row = b'\x00' + bytes.fromhex(rgb) * size
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', size, size, 8, 2, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(row * size)) + chunk(b'IEND', b''))


def apk():
    """The update package getVersion points at: a small archive."""
    buf = io.BytesIO()
    with zipfile.ZipFile(buf, 'w') as z:
        z.writestr('README.txt', 'lntv %s update package from the local server stand-in\n' % db.config['version']['version'])
    return buf.getvalue()


def file_for(path):
    name = path.lstrip('/')
    if name in db.files:
        return db.files[name]
    if name in db.placeholders:
        return png(db.placeholders[name]), 'image/png'
    if name == db.config['version']['apk']:
        return apk(), 'application/vnd.android.package-archive'
    return None


def multipart(ctype, data):
    """The parts of a multipart/form-data body, as (name, bytes), in order f0, f1, ..."""
    msg = BytesParser(policy=policy.HTTP).parsebytes(b'Content-Type: ' + ctype.encode() + b'\r\n\r\n' + data)
    parts = [(p.get_param('name', header='content-disposition'), p.get_payload(decode=True))
             for p in msg.iter_parts()]
    return sorted(parts, key=lambda p: m.inum((p[0] or '').lstrip('f'), 99))


def route(method, host, path, query, ctype, data):
    """Returns (status, content type, body)."""
    f = file_for(path)
    if f:
        return 200, f[1], f[0]
    form = {k: v[0] for k, v in urllib.parse.parse_qs(data.decode('utf-8'), keep_blank_values=True).items()} \
        if method == 'POST' and 'urlencoded' in (ctype or '') else {}
    if host.startswith('store.') or path.rstrip('/') == '/app':
        if method == 'POST' and path.rstrip('/') == '/app':
            return 200, JSON_TYPE, json.dumps(store_api.handle(form), ensure_ascii=False)
        return 404, 'text/plain', b''
    if path == '/uploadServlet' and method == 'POST':  # NewEvaluateActivity's photos, parts f0..fN
        urls = [save_file(raw, os.path.splitext(name or '')[1] or '.jpg') for name, raw in multipart(ctype, data) if raw]
        return 200, JSON_TYPE, json.dumps(app_api.ok(result=[dict(imgUrl=u) for u in urls]))
    if path == '/api/sysuser/uploadUserImage':
        return 200, JSON_TYPE, json.dumps(app_api.upload_user_image(form, save_base64))
    if path == '/api/appointment/uploadAppointImage':
        return 200, JSON_TYPE, json.dumps(app_api.upload_appoint_image(form, save_base64))
    if path.startswith('/api/game/') and path[10:] in ('initBird', 'initGold', 'score'):
        q = {k: v[0] for k, v in urllib.parse.parse_qs(query).items()}
        return 200, 'text/html;charset=UTF-8', app_api.game_page(path[10:], q)
    if path == '/api/program/rule':
        return 200, 'text/html;charset=UTF-8', app_api.program_rule_page(dict(urllib.parse.parse_qsl(query)))
    parts = path.split('/', 4)  # '', 'api', group, name, json
    handler = app_api.ROUTES.get('/%s/%s/' % tuple(parts[2:4])) if len(parts) == 5 and parts[1] == 'api' else None
    if not handler:
        return 404, 'text/plain', b''
    return 200, 'text/html;charset=UTF-8', app_reply(handler(app_params(parts[4])))


class Handler(BaseHTTPRequestHandler):
    protocol_version = 'HTTP/1.1'

    def do_GET(self):
        self.dispatch('GET')

    def do_POST(self):
        self.dispatch('POST')

    def do_HEAD(self):
        self.dispatch('HEAD')

    def body(self):
        if 'chunked' in (self.headers.get('Transfer-Encoding') or ''):
            out = b''
            while True:
                size = int(self.rfile.readline().split(b';')[0], 16)
                out += self.rfile.read(size)
                self.rfile.readline()
                if not size:
                    return out
        return self.rfile.read(int(self.headers.get('Content-Length') or 0))

    def dispatch(self, method):
        u = urllib.parse.urlsplit(self.path)
        host = (u.hostname or (self.headers.get('Host') or '').split(':')[0]).lower()
        data = self.body()
        try:
            with LOCK:
                status, ctype, out = route(method, host, u.path, u.query, self.headers.get('Content-Type'), data)
        except Exception:
            traceback.print_exc()
            status, ctype, out = 500, 'text/plain', b''
        out = out.encode('utf-8') if isinstance(out, str) else out
        self.send_response(status)
        self.send_header('Content-Type', ctype)
        self.send_header('Content-Length', str(len(out)))
        self.end_headers()
        if method != 'HEAD':
            self.wfile.write(out)


def sweep():
    """What happens with time: a finished date reminds its owner and accepted people to evaluate
    it (push 1); a paid order ships; a shipped order is received when its date comes."""
    while True:
        time.sleep(2)
        with LOCK:
            now = m.now_ms()
            for d in list(db.dates.values()):
                if d['time'] <= now and not d['closed'] and not d['evalPushed']:
                    d['evalPushed'] = True
                    owner = m.user(d['ownerId'])
                    for uid in [d['ownerId']] + [x['userId'] for x in app_api.active(d, ('accepted',))]:
                        push(uid, 1, owner, '约会“%s”已经结束啦，快去评价吧~' % d['theme'], d)
            for o in db.orders.values():
                if o['status'] == '2' and o['paidAt'] + db.config['shipAfterSeconds'] * 1000 <= now:
                    store_api.ship(o)
                elif o['status'] == '3' and o['end_receipt'] <= m.fmt(now):
                    o['status'] = '4'


def main():
    ap = argparse.ArgumentParser(description=__doc__.split('\n')[0])
    ap.add_argument('--port', type=int, default=int(os.environ.get('LNTV_SERVER_PORT', 18080)))
    ap.add_argument('--bind', default=os.environ.get('LNTV_SERVER_BIND', '127.0.0.1'))
    ap.add_argument('--seed', default=os.path.join(HERE, 'seed.json'))
    args = ap.parse_args()
    m.load(args.seed)
    threading.Thread(target=sweep, daemon=True).start()
    server = ThreadingHTTPServer((args.bind, args.port), Handler)
    sys.stderr.write('lntv server stand-in on %s:%d (%s)\n' % (args.bind, args.port, datetime.datetime.now()))
    server.serve_forever()


if __name__ == '__main__':
    main()
