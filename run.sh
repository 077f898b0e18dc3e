#!/bin/bash
# Starts the app under Robolectric with the server stand-in and plays the game script:
# lines "notifyType json" (or #click/#type/#back/#screen) from the file given, else from stdin.
cd "$(dirname "$0")"
script="$1"
if [ -z "$script" ]; then script=$(mktemp); cat > "$script"; fi
exec mvn -q test -Dtest=AppRunner -Dscript="$(realpath "$script")"
