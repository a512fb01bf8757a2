#!/bin/sh
# Starts the stand-in for the app's two servers (server.py) in the background on LNTV_SERVER_PORT
# (default 18080) and waits until the port answers. Its pid and log go to $LNTV_SERVER_RUN.pid and
# $LNTV_SERVER_RUN.log (default /tmp/lntv-server.*). Extra arguments go to server.py. Stop: stop.sh.
cd "$(dirname "$0")" || exit 1
PORT="${LNTV_SERVER_PORT:-18080}"
RUN="${LNTV_SERVER_RUN:-${TMPDIR:-/tmp}/lntv-server}"
if [ -f "$RUN.pid" ] && kill -0 "$(cat "$RUN.pid")" 2>/dev/null; then
	echo "server already running (pid $(cat "$RUN.pid"))"
	exit 0
fi
nohup python3 -B server.py --port "$PORT" "$@" >"$RUN.log" 2>&1 &
echo $! >"$RUN.pid"
i=0
until curl -s -o /dev/null "http://127.0.0.1:$PORT/" && kill -0 "$(cat "$RUN.pid")" 2>/dev/null; do
	i=$((i + 1))
	if [ $i -gt 50 ] || ! kill -0 "$(cat "$RUN.pid")" 2>/dev/null; then
		echo "server did not start, see $RUN.log" >&2
		exit 1
	fi
	sleep 0.2
done
echo "server running on 127.0.0.1:$PORT (pid $(cat "$RUN.pid"), log $RUN.log)"
