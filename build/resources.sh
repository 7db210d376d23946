#!/usr/bin/env bash
# Run by Maven in generate-sources. Maven puts no AAR on a class path, so this unpacks the AARs
# that the dependency plugin copied, puts their classes (and their libs/*.jar) on the class path,
# and compiles the app's and the AARs' resources with Debian's aapt into target/resources.apk and
# the libraries' R classes. The app's R stays src/main/java's R.java: res/values/public.xml pins
# its ids, and the build fails if aapt gave one a different value.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
gen=$t/generated-sources/aapt
rm -rf $t/aar-x $gen
mkdir -p $t/aar-x $t/classes $t/test-classes $gen

unpack() { # an AAR, the folder its classes go to
    local dir=$t/aar-x/$(basename "$1" .aar)
    [ -d "$dir" ] && return
    unzip -qo "$1" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
    done
    return 0
}
res=() pkgs=()
for aar in $t/aar/*.aar; do
    unpack "$aar" $t/classes
    dir=$t/aar-x/$(basename "$aar" .aar)
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    [ -s "$dir/R.txt" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
for aar in $t/aar-test/*.aar; do
    unpack "$aar" $t/test-classes
done

# What aapt v1 can't read in these AARs.
find $t/aar-x -path '*/res/values*' -name '*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]+)"\s*/>#<item name="\1" type="id"/>#g' \
    -e 's#<attr format="[^"]*" (name="android:[^"]+")#<attr \1#g' {} +
find $t/aar-x -path '*/res/layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +

aapt package -f --auto-add-overlay \
    -M src/main/AndroidManifest.xml -I $t/aapt-android/android-all-14.jar \
    -S src/main/res "${res[@]}" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
    -m -J $gen -F $t/resources.apk

# Every resource of R.java that aapt made must have R.java's id.
app=$gen/com/sellera/bladdermanager/R.java
awk 'function hex(s,  i, n) { n = 0; s = tolower(substr(s, 3))
        for (i = 1; i <= length(s); i++) n = n * 16 + index("0123456789abcdef", substr(s, i, 1)) - 1
        return n }
    /class [a-z_]+ \{/ { type = $5 }
    FNR == NR && /static int/ { v = $6; sub(";", "", v); given[type "." $4] = v; next }
    FNR != NR && type != "attr" && /static final int [A-Za-z0-9_]+=0x/ {
        split($5, kv, "="); sub(";", "", kv[2]); k = type "." kv[1]
        if ((k in given) && given[k] + 0 != hex(kv[2])) { print "resources.sh: R." k " is not " given[k]; bad = 1 } }
    END { exit bad }' src/main/java/com/sellera/bladdermanager/R.java $app >&2
rm $app
