#!/usr/bin/env bash
# Starts the app in its host: serves the more-apps feed stand-in (stubs/feed) on this machine, then
# launches MainActivity under Robolectric as Android's launcher would and writes its screen to
# target/screen.png.
set -e
cd "$(dirname "$0")"
python3 -m http.server 8765 --bind 127.0.0.1 --directory stubs/feed > /dev/null 2>&1 &
server=$!
trap 'kill $server' EXIT
mvn -B test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
echo "The main screen is in target/screen.png"
