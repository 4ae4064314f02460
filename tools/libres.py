"""Helpers of tools/resources.sh.
libres.py DIR: copies each AAR's res/ (the order of .aar-repo/aars.txt) under DIR, leaving out what
  Debian's aapt v1 with its older framework-res.apk cannot read, and prints the copied folders.
libres.py --r-classes R.txt GEN: writes each library package's R.java with the symbols of its own R.txt
  and the ids that aapt gave them."""
import os, re, shutil, subprocess, sys

FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'

SKIP_PACKAGES = {'com.galnero.my.family', 'de.belraria.composestateevents'}


def aars():
    return [l.strip() for l in open('.aar-repo/aars.txt') if l.strip()]


def framework_attrs():
    out = subprocess.run(['aapt', 'dump', 'resources', FRAMEWORK], capture_output=True, text=True).stdout
    return set(re.findall(r'spec resource 0x[0-9a-f]+ android:attr/(\w+)', out))


def fix(path, known):
    text = open(path, encoding='utf-8').read()
    new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    unknown = lambda m: '' if m.group(1) not in known else m.group(0)
    new = re.sub(r'\s*<attr name="android:(\w+)"\s*/>', unknown, new)
    new = re.sub(r'\s*<item name="android:(\w+)"[^>]*>[^<]*</item>', unknown, new)
    new = re.sub(r'\s+android:(\w+)="[^"]*"', lambda m: m.group(0) if m.group(1) in known or m.group(1) == 'id' else '', new)
    if new != text:
        open(path, 'w', encoding='utf-8').write(new)


def copy_res(dest):
    shutil.rmtree(dest, ignore_errors=True)
    known = framework_attrs()
    for i, aar in enumerate(aars()):
        src = os.path.join(aar, 'res')
        if not os.path.isdir(src):
            continue
        out = os.path.join(dest, str(i))
        shutil.copytree(src, out)
        for root, _dirs, files in os.walk(out):
            for name in files:
                if name.endswith('.xml'):
                    fix(os.path.join(root, name), known)
        print(out)


def package(aar):
    m = os.path.join(aar, 'AndroidManifest.xml')
    if os.path.exists(m):
        found = re.search(r'package="([^"]+)"', open(m).read())
        if found:
            return found.group(1)


def r_classes(merged, gen):
    ids = {}
    for line in open(merged):
        parts = line.split(' ', 3)
        ids[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    for aar in aars():
        pkg, txt = package(aar), os.path.join(aar, 'R.txt')
        if not pkg or pkg in SKIP_PACKAGES or not os.path.exists(txt) or os.path.getsize(txt) == 0:
            continue
        types = {}
        for line in open(txt):
            parts = line.split(' ', 3)
            if len(parts) < 3 or (parts[1], parts[2]) not in ids:
                continue
            types.setdefault(parts[1], []).append(parts[2])
        d = os.path.join(gen, *pkg.split('.'))
        os.makedirs(d, exist_ok=True)
        with open(os.path.join(d, 'R.java'), 'w') as f:
            f.write(f'package {pkg};\n\npublic final class R {{\n')
            for t, names in types.items():
                f.write(f'  public static final class {t} {{\n')
                for n in names:
                    jt, value = ids[(t, n)]
                    f.write(f'    public static {jt} {n} = {value};\n')
                f.write('  }\n')
            f.write('}\n')


if sys.argv[1] == '--r-classes':
    r_classes(sys.argv[2], sys.argv[3])
else:
    copy_res(sys.argv[1])
