#!/bin/sh
# Stops the server that start.sh started (same LNTV_SERVER_RUN).
RUN="${LNTV_SERVER_RUN:-${TMPDIR:-/tmp}/lntv-server}"
[ -f "$RUN.pid" ] && kill "$(cat "$RUN.pid")" 2>/dev/null
rm -f "$RUN.pid"
