#!/bin/bash
# usage: aapt.sh <manifest> <res dir> <unpacked AARs dir> <R.java dir> <apk out> <assets dir>
set -euo pipefail
manifest=$1; res=$2; aars=$3; gen=$4; apk=$5; assets=$6
framework=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
[ -f "$framework" ] || { echo "missing $framework (apt-get install android-framework-res)" >&2; exit 1; }
# first -S wins: app res, then AAR res in Maven resolution order
args=(package -f -m --auto-add-overlay -M "$manifest" -I "$framework" -J "$gen" -F "$apk" -A "$assets" -S "$res")
while read -r d; do [ -n "$d" ] && args+=(-S "$d"); done < "$aars/res-dirs.txt"
pk=$(paste -sd: "$aars/packages.txt")
[ -n "$pk" ] && args+=(--extra-packages "$pk")
rm -rf "$gen"; mkdir -p "$gen" "$(dirname "$apk")"
aapt "${args[@]}"
echo "aapt: $(find "$gen" -name R.java | wc -l) R.java files, $(stat -c %s "$apk") bytes $apk"
