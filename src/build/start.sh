#!/usr/bin/env bash
# The start: builds, then runs com.midevo.paperplane.StartApp (the replacement server and the app
# under Robolectric) in a plain JVM. Steps for the user go in STEPS (see StartApp), e.g.
#   STEPS='click:login_byphone;type:phone=13900000000;type:password=secret1;click:login;wait' bash src/build/start.sh
set -euo pipefail
cd "$(dirname "$0")/../.."
mvn -q -B help:evaluate -Dexpression=settings.localRepository -Doutput=target/local-repo.txt "$@"
mvn -q -B test-compile dependency:build-classpath -Dmdep.includeScope=test \
    -Dmdep.outputFile=target/test.classpath "$@"
exec java -Drobolectric.usePreinstrumentedJars=false --add-opens java.base/java.io=ALL-UNNAMED -Dmaven.repo.local="$(cat target/local-repo.txt)" \
    -Dsteps="${STEPS:-}" -cp "target/test-classes:target/classes:$(cat target/test.classpath)" \
    com.midevo.paperplane.StartApp
