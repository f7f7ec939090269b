#!/usr/bin/env bash
# One command from a clean checkout: ./build.sh [mvn args], e.g. ./build.sh -q test
# Needs JDK 17, Maven, and Debian's aapt + android-framework-res (apt-get install aapt android-framework-res).
set -euo pipefail
cd "$(dirname "$0")"
command -v aapt >/dev/null || { echo "build.sh: aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
repo_args=(); for a in "$@"; do case "$a" in -Dmaven.repo.local=*) repo_args+=("$a");; esac; done
tools/aar2jar.sh "${repo_args[@]}"
exec mvn "$@"
