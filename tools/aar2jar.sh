#!/usr/bin/env bash
# Maven puts no .aar on a class path, and Gradle-made POMs name AAR dependencies as jars.
# .mvn/aar-type makes Maven look for every AAR dependency as <artifactId>-<version>.jar;
# this script provides those jars: for each one Maven reports missing, it fetches the .aar
# and writes its classes.jar as that jar in the local repository. Idempotent; run it before mvn
# (again after changing dependencies). Exits 0 when everything resolves.
# Arguments are passed to every mvn call (e.g. -Dmaven.repo.local=/some/repo).
set -euo pipefail
tools="$(cd "$(dirname "$0")" && pwd)"
cd "$tools/.."
dep=org.apache.maven.plugins:maven-dependency-plugin:3.8.1
for round in 1 2 3; do
  if log=$(mvn -B -ntp "$@" "$dep:resolve" 2>&1); then
    [ "$round" = 1 ] || echo "aar2jar: all dependencies resolve"
    exit 0
  fi
  # g:a:jar:v named in the errors, except this project's own ("for project g:a:jar:v").
  missing=$(grep '^\[ERROR\]' <<<"$log" | sed -E 's/(for|on) project [^ ]+//g' \
    | grep -oE '[[:alnum:]_.-]+:[[:alnum:]_.-]+:jar:[[:alnum:]_.-]+' | sort -u || true)
  if [ -z "$missing" ]; then echo "$log" | grep -E 'ERROR' >&2; exit 1; fi
  repo=$(mvn -B -ntp -q "$@" org.apache.maven.plugins:maven-help-plugin:3.5.1:evaluate -Dexpression=settings.localRepository -DforceStdout | sed 's/\x1b\[[0-9;]*m//g')
  tmp=$(mktemp -d)
  {
    echo '<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>'
    echo '<groupId>aar2jar</groupId><artifactId>fetch</artifactId><version>1</version><dependencies>'
    for c in $missing; do
      IFS=: read -r g a _ v <<<"$c"
      echo "<dependency><groupId>$g</groupId><artifactId>$a</artifactId><version>$v</version><type>aar</type>"
      echo "<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"
    done
    echo '</dependencies></project>'
  } > "$tmp/pom.xml"
  # Outside this folder no .mvn/aar-type applies, so type aar means the .aar file there.
  if ! out=$(cd "$tmp" && mvn -B -ntp "$@" "$dep:resolve" 2>&1); then
    grep -E 'ERROR' <<<"$out" >&2; echo "aar2jar: cannot fetch as aar: $missing" >&2; exit 1
  fi
  pairs=()
  for c in $missing; do
    IFS=: read -r g a _ v <<<"$c"
    dir="$repo/${g//.//}/$a/$v"
    pairs+=("$dir/$a-$v.aar" "$dir/$a-$v.jar")
  done
  java "$tools/Aar2Jar.java" "${pairs[@]}"
  rm -rf "$tmp"
  echo "aar2jar: wrote classes.jar of $(wc -w <<<"$missing") AARs as jars under $repo"
done
echo "aar2jar: still unresolved after 3 rounds" >&2; exit 1
