#!/usr/bin/env bash
# Packages src/main/res and the manifest with Debian's aapt, giving every resource the id that the
# first commit's R.java gives it (R.java stays the only R: aapt is never asked for -J), and writes
# the classpath file through which Robolectric finds the app.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$(realpath -m "${RES_OUT:-target}")
RJ=src/main/java/com/example/dz/e_home/R.java
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/res" && mkdir -p "$T/res/values" "$T/classes/com/android/tools"
cp -r src/main/res/. "$T/res/"

# "type name id" for every resource in R.java (styleables are attr arrays, not resources)
awk '/public static final class /{t=$5} t!="styleable" && /public static final int [A-Za-z0-9_]+ = /{gsub(/;/,"",$7); print t, $5, $7}' "$RJ" > "$T/r.txt"

# every id written as @+id/x must also be declared, or aapt refuses its public entry
{ grep -rhoE '@\+id/[A-Za-z0-9_]+' "$T/res" || true; } | sed 's|@+id/||' | sort -u |
  awk 'BEGIN{print "<resources>"} {print "  <item type=\"id\" name=\"" $1 "\"/>"} END{print "</resources>"}' > "$T/res/values/zz_ids.xml"

# "type name" for every resource that res/ defines
{
  for f in "$T"/res/*/*; do
    d=$(basename "$(dirname "$f")"); t=${d%%-*}; n=$(basename "$f"); n=${n%%.*}
    [ "$t" = values ] || echo "$t $n"
  done
  cat "$T"/res/values*/*.xml | tr '\n' ' ' | sed 's/<!--[^>]*-->//g; s/</\n</g' | awk '
    match($0, /name="[^"]+"/) {
      n = substr($0, RSTART + 6, RLENGTH - 7); tag = $1; sub(/^</, "", tag)
      if (tag == "item" && match($0, /type="[^"]+"/)) print substr($0, RSTART + 6, RLENGTH - 7), n
      else if (tag ~ /^(string|color|dimen|bool|integer|style|attr|plurals)$/) { if (n !~ /^android:/) print tag, n }
      else if (tag ~ /array$/) print "array", n
      else if (tag == "enum" || tag == "flag") print "id", n
    }'
} | sort -u > "$T/defined.txt"

awk 'NR == FNR { id[$1 " " $2] = $3; next }
     { r = $2; if ($1 == "style") gsub(/\./, "_", r)
       if (!(($1 " " r) in id)) { print "resource not in R.java: " $1 "/" $2 > "/dev/stderr"; bad = 1; next }
       printf "  <public type=\"%s\" name=\"%s\" id=\"0x%x\"/>\n", $1, $2, id[$1 " " r] }
     END { exit bad }' "$T/r.txt" "$T/defined.txt" > "$T/public.body"
{ echo "<resources>"; cat "$T/public.body"; echo "</resources>"; } > "$T/res/values/public.xml"

ASSETS=()
[ -d src/main/assets ] && ASSETS=(-A src/main/assets)
aapt package -f -M src/main/AndroidManifest.xml -S "$T/res" -I "$FRAMEWORK" "${ASSETS[@]}" -F "$T/e_home.ap_"

cat > "$T/classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/e_home.ap_
android_custom_package=com.example.dz.e_home
EOF
