#!/usr/bin/env bash
# Starts the program: the stand-in server as its own process (port: STANDIN_PORT, default 8089; switch: STANDIN_SWI,
# 1 = lottery, 0 = dog content), then the launcher under Robolectric (AppStart), which prints the screen's view tree
# and writes target/start.png. START_ACTIVITY names another activity to start instead of the launcher.
set -euo pipefail
cd "$(dirname "$0")/.."
port=${STANDIN_PORT:-8089}
mvn -B -ntp -q test-compile
mvn -B -ntp -q exec:java -Dexec.classpathScope=test -Dexec.mainClass=com.talviren.standin.StandInServer \
  -Dstandin.port="$port" -Dstandin.swi="${STANDIN_SWI:-1}" &
server=$!
trap 'kill $server 2>/dev/null || true' EXIT
for _ in $(seq 1 100); do (exec 3<>"/dev/tcp/127.0.0.1/$port") 2>/dev/null && break; sleep 0.2; done
mvn -B -ntp -q surefire:test -Dtest=AppStart -Dstandin.port="$port" ${START_ACTIVITY:+-Dstart.activity="$START_ACTIVITY"}
