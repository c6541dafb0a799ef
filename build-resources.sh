#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AAR dependencies (classes onto the class paths, resources
# for aapt), links the app's resources with theirs through Debian's aapt, writes R for the app and for every
# library package, and tells Robolectric where the linked resources and the manifest are.
set -euo pipefail
cd "$(dirname "$0")"
T=target
APP=com.bellanix.smartmanphotoeditor
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aars $T/classes $T/test-classes/com/android/tools $T/android

runtime=$(tr ':' '\n' < $T/aars-runtime.txt | grep -v '^$' || true)
tests=$(tr ':' '\n' < $T/aars-test.txt | grep -v '^$' || true)

# Patches the values that aapt 10 rejects in an unpacked copy; $1 is the res dir, seen enum/flag attrs
# are kept in $T/aars/.attrs across libraries so a second definition becomes a plain reference.
patch_res() {
    find "$1" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r perl -0pi -e '
        BEGIN { our %seen; if (open my $f, "<", "'$T'/aars/.attrs") { @seen{split /\n/, join "", <$f>} = (); } }
        s{<attr\b([^>]*?)(?<!/)>(\s*(?:<!--.*?-->\s*)*<(?:enum|flag)\b.*?)</attr>}{
            my $all = $&; my ($n) = $1 =~ /name="([^"]+)"/;
            exists $seen{$n} ? "<attr name=\"$n\"/>" : do { $seen{$n} = 1; $all } }gse;
        s{<attr\s+(?=[^>]*format=)[^>]*?name="(android:[^"]+)"[^>]*/>}{<attr name="$1"/>}g;
        s{<id name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;
        END { open my $f, ">", "'$T'/aars/.attrs"; print $f "$_\n" for keys %seen; }'
}

declare -A group
packages=()
for aar in $tests; do
    name=$(basename "$aar" .aar)
    dir=$T/aars/$name
    dest=$T/test-classes
    if grep -qxF "$aar" <<< "$runtime"; then dest=$T/classes; fi
    if [ ! -d "$dir" ]; then
        unzip -q -o "$aar" -d "$dir"
        [ -d "$dir/res" ] && patch_res "$dir/res"
    fi
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$dest" -x 'META-INF/*' 2>/dev/null || true
    done
    [ "$dest" = "$T/classes" ] || continue
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages+=("$pkg")
    if [ -d "$dir/res" ]; then
        case "$aar" in
            */com/google/android/material/*) group[1]+=" -S $dir/res" ;;
            */androidx/appcompat/*) group[2]+=" -S $dir/res" ;;
            */androidx/*) group[3]+=" -S $dir/res" ;;
            */com/android/support/*) group[5]+=" -S $dir/res" ;;
            *) group[4]+=" -S $dir/res" ;;
        esac
    fi
done

# Library layouts use @id/x before any @+id/x: declare every id once, linked last.
mkdir -p $T/android/ids/values
{
    echo '<resources>'
    grep -rhoE '@\+?id/[A-Za-z0-9_]+|type="id" name="[A-Za-z0-9_]+"' src/main/res $T/aars/*/res 2>/dev/null |
        sed -E 's/.*[/"]([A-Za-z0-9_]+)"?$/\1/' | sort -u | sed 's/.*/  <item type="id" name="&"\/>/'
    echo '</resources>'
} > $T/android/ids/values/ids.xml

rm -rf $T/generated-sources/r
mkdir -p $T/generated-sources/r
extra=$(printf '%s\n' "${packages[@]}" | sort -u | grep -vxF $APP | paste -sd:)
aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml -S src/main/res \
    ${group[1]:-} ${group[2]:-} ${group[3]:-} ${group[4]:-} ${group[5]:-} -S $T/android/ids \
    -A src/main/assets -I $FRAMEWORK --extra-packages "$extra" \
    -J $T/generated-sources/r -F $T/android/resources.ap_ 2>&1 | grep -v 'nothing matches overlay file' || true
[ -f $T/android/resources.ap_ ] || { echo "aapt failed" >&2; exit 1; }

# The app's R keeps its inner classes open; every library's R just extends them (javac is much faster).
appR=$T/generated-sources/r/${APP//.//}/R.java
sed -i 's/public static final class/public static class/' "$appR"
classes=$(sed -n 's/.*public static class \([a-z_]*\) {.*/\1/p' "$appR")
for pkg in ${extra//:/ }; do
    {
        echo "package $pkg;"
        echo "public final class R {"
        for c in $classes; do echo "    public static class $c extends $APP.R.$c {}"; done
        echo "}"
    } > "$T/generated-sources/r/${pkg//.//}/R.java"
done

cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/android/resources.ap_
android_custom_package=$APP
EOF
