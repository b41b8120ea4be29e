#!/usr/bin/env bash
# Compiles the app's resources with Debian's aapt against the library AARs, writes the libraries'
# R classes, puts the AARs' classes on the class path and writes Robolectric's test config.
# Run by Maven (generate-sources) after the AARs are copied to target/aars.
set -euo pipefail
cd "$(dirname "$0")/.."
top=$(pwd)
T=target
rm -rf $T/aar $T/generated-sources/r $T/rgen
mkdir -p $T/aar $T/classes $T/test-classes/com/android/tools $T/generated-sources/r $T/rgen
res=(-S src/main/res)
for f in $T/aars/*.aar; do
  d=$T/aar/$(basename "$f" .aar)
  unzip -qo "$f" -d "$d"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res+=(-S "$d/res"); fi
  out=$T/classes
  case $(basename "$f") in monitor-*) out=$T/test-classes ;; esac
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qqo "$j" -x '*/R.class' '*/R$*.class' -d "$out" >/dev/null 2>&1; fi
  done
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/rgen --output-text-symbols $T/rgen \
  -F $T/resources.ap_
# Each library's R: its own R.txt names, with the ids the app's R.txt gives them. The committed
# R classes (the app's and me.dm7's) are the ones compiled.
python3 - "$T" <<'PY'
import os, re, sys, glob
t = sys.argv[1]
ids = {}
for line in open(os.path.join(t, 'rgen', 'R.txt')):
    kind, typ, name, value = line.rstrip('\n').split(' ', 3)
    ids[(typ, name)] = (kind, value)
done = {'com.ellebex.mobile', 'me.dm7.barcodescanner.core', 'me.dm7.barcodescanner.zxing'}
for d in sorted(glob.glob(os.path.join(t, 'aar', '*'))):
    rtxt = os.path.join(d, 'R.txt')
    if not os.path.exists(rtxt) or os.path.getsize(rtxt) == 0:
        continue
    pkg = re.search(r'package="([^"]+)"', open(os.path.join(d, 'AndroidManifest.xml')).read()).group(1)
    if pkg in done:
        continue
    done.add(pkg)
    types = {}
    for line in open(rtxt):
        kind, typ, name, _ = line.rstrip('\n').split(' ', 3)
        if (typ, name) in ids:
            types.setdefault(typ, []).append((name,) + ids[(typ, name)])
    out = ['package %s;' % pkg, '', 'public final class R {']
    for typ in sorted(types):
        out.append('  public static final class %s {' % typ)
        for name, kind, value in types[typ]:
            value = value.replace('{', '{ ').replace('}', ' }')
            out.append('    public static %s %s = %s;' % (kind, name, value))
        out.append('  }')
    out.append('}')
    path = os.path.join(t, 'generated-sources', 'r', *pkg.split('.'))
    os.makedirs(path, exist_ok=True)
    open(os.path.join(path, 'R.java'), 'w').write('\n'.join(out) + '\n')
PY
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$top/$T/resources.ap_
android_custom_package=com.ellebex.mobile
PROPS
# The backend stand-in's TLS key, trusted by the tests' JVM.
if [ ! -f $T/stub-keystore.p12 ]; then
  keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=localhost \
    -ext SAN=dns:localhost,ip:127.0.0.1 -storetype PKCS12 -keystore $T/stub-keystore.p12 \
    -storepass changeit -keypass changeit >/dev/null 2>&1
fi
