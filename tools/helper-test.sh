#!/bin/bash
# For parallel work on one tree: tools/helper-test.sh NAME [maven args...]
# builds in target-NAME with a private copy of the pom whose exclusion list is what compiles now, then runs
# Maven (default: test) with it. Example: tools/helper-test.sh host -Dtest=HostClientTest
set -euo pipefail
cd "$(dirname "$0")/.."
n=$1; shift
BUILD_DIR=target-$n python3 tools/fixpoint.py --pom-out "pom-$n.xml" >&2
args=("$@"); printf '%s\n' "${args[@]}" | grep -qv '^-' || args=(test "${args[@]}")
exec mvn -B -q -f "pom-$n.xml" -Dbuild.dir="target-$n" "${args[@]}"
