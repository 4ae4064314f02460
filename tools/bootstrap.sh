#!/usr/bin/env bash
# Makes the AAR libraries usable by Maven before the build: resolves the dependency graph (POMs only),
# downloads each AAR in it and lays out its classes.jar as a plain jar in the file repository
# .aar-repo (declared in pom.xml), with its res/ and manifest kept for aapt (tools/resources.sh).
set -euo pipefail
cd "$(dirname "$0")/.."
python3 tools/aar.py
