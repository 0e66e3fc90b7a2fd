#!/usr/bin/env bash
# Installs what the build needs (Debian's aapt and framework resources, the build's own Maven
# extension), then builds the app and runs all tests. Extra arguments go to Maven.
set -euo pipefail
cd "$(dirname "$0")"
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res >/dev/null
fi
export MAVEN_OPTS="${MAVEN_OPTS:--Xmx10g -Xss16m}"
mvn -B -q -f buildsupport/aar-extension/pom.xml install
mvn -B test "$@"
