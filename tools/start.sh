#!/usr/bin/env bash
# Starts the program on this machine: the backend stand-in and MainActivity under Robolectric (launcher/).
# Arguments go to the launcher: [--screenshot FILE] [--seconds N] [--account email:password[:name]]
set -euo pipefail
cd "$(dirname "$0")/.."
[ -d .aar-repo ] || bash tools/bootstrap.sh
mvn -B -q test-compile
mvn -B -q exec:exec -Dexec.classpathScope=test -Dexec.executable=java \
  -Dexec.args="-Drobolectric.usePreinstrumentedJars=false --add-opens java.base/java.io=ALL-UNNAMED -classpath %classpath launcher.LauncherKt $*"
