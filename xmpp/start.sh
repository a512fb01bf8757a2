#!/bin/bash
# (Re)starts the XMPP server ejabberd (Debian package, installed beforehand with
# `apt-get install -y ejabberd`) with xmpp/ejabberd.yml and waits until port 5222 answers.
set -e
cd "$(dirname "$0")"
install -m 640 -o root -g ejabberd ejabberd.yml /etc/ejabberd/ejabberd.yml
install -d -o ejabberd -g ejabberd /run/ejabberd /var/lib/ejabberd
if ejabberdctl status >/dev/null 2>&1; then
	ejabberdctl stop >/dev/null
	ejabberdctl stopped >/dev/null
fi
ejabberdctl start
if ejabberdctl started && (exec 3<>/dev/tcp/127.0.0.1/5222) 2>/dev/null; then
	echo "ejabberd answers on 127.0.0.1:5222"
else
	echo "ejabberd did not start, see /var/log/ejabberd/ejabberd.log" >&2
	exit 1
fi
