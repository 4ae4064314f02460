"""The bootstrap step of tools/bootstrap.sh (see there)."""
import os, re, shutil, subprocess, sys, urllib.request, zipfile, xml.etree.ElementTree as ET

ROOT = os.getcwd()
REPO = os.path.join(ROOT, '.aar-repo')
M2 = os.path.expanduser('~/.m2/repository')
CENTRAL = 'https://repo.maven.apache.org/maven2'
EXT = ('local.build', 'aar-type', '1')


def path(g, a, v, ext, base):
    return os.path.join(base, *g.split('.'), a, v, f'{a}-{v}.{ext}')


def write_pom(g, a, v, dest, packaging='jar'):
    with open(dest, 'w') as f:
        f.write(f'<project><modelVersion>4.0.0</modelVersion><groupId>{g}</groupId><artifactId>{a}</artifactId>'
                f'<version>{v}</version><packaging>{packaging}</packaging></project>\n')


def extension():
    """A build extension that is only a components.xml: type aar resolves the plain jar made here."""
    jar = path(*EXT, 'jar', REPO)
    if os.path.exists(jar):
        return
    os.makedirs(os.path.dirname(jar), exist_ok=True)
    xml = ('<component-set><components><component><role>org.apache.maven.artifact.handler.ArtifactHandler</role>'
           '<role-hint>aar</role-hint><implementation>org.apache.maven.artifact.handler.DefaultArtifactHandler'
           '</implementation><configuration><type>aar</type><extension>jar</extension><packaging>aar</packaging>'
           '<language>java</language><addedToClasspath>true</addedToClasspath></configuration></component>'
           '</components></component-set>\n')
    with zipfile.ZipFile(jar, 'w') as z:
        z.writestr('META-INF/plexus/components.xml', xml)
    write_pom(*EXT, path(*EXT, 'pom', REPO))


def missing_bom():
    """maps-compose 4.3.3 imports compose-bom 2024.01.00, which the registry does not serve: the file
    repository answers that import with the compose BOM this project uses (pom.xml), under that version."""
    own = fetch('androidx.compose', 'compose-bom', '2024.12.01', 'pom')
    dest = path('androidx.compose', 'compose-bom', '2024.01.00', 'pom', REPO)
    os.makedirs(os.path.dirname(dest), exist_ok=True)
    with open(own) as f:
        text = f.read().replace('<version>2024.12.01</version>', '<version>2024.01.00</version>', 1)
    with open(dest, 'w') as f:
        f.write(text)


def graph():
    out = os.path.join(ROOT, 'target', 'deps.txt')
    os.makedirs(os.path.dirname(out), exist_ok=True)
    subprocess.run(['mvn', '-B', '-q', 'org.apache.maven.plugins:maven-dependency-plugin:3.8.1:tree',
                    f'-DoutputFile={out}'], check=True)
    coords = []
    for line in open(out):
        m = re.search(r'([\w.\-]+):([\w.\-]+):(\w+):(?:([\w.\-]+):)?([\w.\-]+):(compile|runtime|provided|test|system)', line)
        if m:
            g, a, t, c, v = m.group(1), m.group(2), m.group(3), m.group(4), m.group(5)
            if (g, a, v) not in coords:
                coords.append((g, a, v))
    return coords


def fetch(g, a, v, ext):
    local = path(g, a, v, ext, M2)
    if not os.path.exists(local):
        os.makedirs(os.path.dirname(local), exist_ok=True)
        url = f'{CENTRAL}/{g.replace(".", "/")}/{a}/{v}/{a}-{v}.{ext}'
        with urllib.request.urlopen(url) as r, open(local + '.part', 'wb') as f:
            shutil.copyfileobj(r, f)
        os.replace(local + '.part', local)
    return local


def packaging(g, a, v):
    try:
        root = ET.parse(fetch(g, a, v, 'pom')).getroot()
    except Exception:
        return 'jar'
    p = root.find('{http://maven.apache.org/POM/4.0.0}packaging')
    if p is None:
        p = root.find('packaging')
    return (p.text or 'jar').strip() if p is not None else 'jar'


def lay_out(g, a, v):
    aar = fetch(g, a, v, 'aar')
    jar = path(g, a, v, 'jar', REPO)
    extracted = os.path.join(REPO, 'extracted', f'{g}__{a}')
    if os.path.exists(jar) and os.path.isdir(extracted) and os.path.exists(
            os.path.join(os.path.dirname(os.path.dirname(jar)), 'maven-metadata.xml')):
        return extracted
    os.makedirs(os.path.dirname(jar), exist_ok=True)
    shutil.rmtree(extracted, ignore_errors=True)
    with zipfile.ZipFile(aar) as z:
        names = z.namelist()
        libs = [n for n in names if n.startswith('libs/') and n.endswith('.jar')]
        with zipfile.ZipFile(jar, 'w', zipfile.ZIP_DEFLATED) as out:
            seen = set()
            for inner in (['classes.jar'] if 'classes.jar' in names else []) + libs:
                import io
                with zipfile.ZipFile(io.BytesIO(z.read(inner))) as cz:
                    for n in cz.namelist():
                        if n not in seen:
                            seen.add(n)
                            out.writestr(n, cz.read(n))
        for n in names:
            if n.startswith('res/') or n in ('AndroidManifest.xml', 'R.txt') or n.startswith('assets/'):
                z.extract(n, extracted)
    shutil.copy(path(g, a, v, 'pom', M2), path(g, a, v, 'pom', REPO))
    # a version range (androidx POMs pin [x,x]) is fetched from the repository whose metadata lists it
    with open(os.path.join(os.path.dirname(os.path.dirname(jar)), 'maven-metadata.xml'), 'w') as f:
        f.write(f'<metadata><groupId>{g}</groupId><artifactId>{a}</artifactId><versioning><release>{v}</release>'
                f'<versions><version>{v}</version></versions></versioning></metadata>\n')
    return extracted


def main():
    extension()
    missing_bom()
    coords = graph()
    listed = []
    for g, a, v in coords:
        if packaging(g, a, v) == 'aar':
            listed.append(lay_out(g, a, v))
    with open(os.path.join(REPO, 'aars.txt'), 'w') as f:
        f.write('\n'.join(listed) + '\n')
    print(f'{len(listed)} AARs laid out in {REPO}')


main()
