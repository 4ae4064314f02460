"""Pins every artifact of the graph at the highest version that any POM in it asks for (as Gradle
resolves), in pom.xml between the PINS markers. Run by hand when a dependency changes."""
import re, subprocess

POM = 'pom.xml'
# held where they are: Robolectric's native runtime (1.0.19, which has Arm's native libraries) and Compose at its BOM (1.7.6)
HELD = {('org.robolectric', 'nativeruntime-dist-compat'), ('androidx.compose.runtime', 'runtime-android')}


def key(v):
    return [(0, int(p), '') if p.isdigit() else (-1, 0, p) for p in re.split(r'[.\-]', v)]


def pins():
    text = open(POM).read()
    block = re.search(r'<!-- PINS.*?-->(.*?)<!-- /PINS -->', text, re.S).group(1)
    return dict(((g, a), v) for g, a, v in re.findall(
        r'<groupId>(.*?)</groupId><artifactId>(.*?)</artifactId><version>(.*?)</version>', block))


def save(p):
    text = open(POM).read()
    lines = ''.join(f'\n      <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version></dependency>'
                    for (g, a), v in sorted(p.items()))
    text = re.sub(r'(<!-- PINS.*?-->).*?(\s*<!-- /PINS -->)', lambda m: m.group(1) + lines + m.group(2), text, flags=re.S)
    open(POM, 'w').write(text)


def tree(verbose):
    args = ['mvn', '-B', 'org.apache.maven.plugins:maven-dependency-plugin:3.8.1:tree']
    if verbose:
        args.append('-Dverbose')
    return subprocess.run(args, capture_output=True, text=True).stdout


for _ in range(200):
    out = tree(False)
    m = re.search(r'Could not resolve version conflict among \[(.*?)\] ->', out)
    if m:
        found = {}
        for chain in m.group(1).split(', '):
            g, a, _t, v = chain.split(' -> ')[-1].split(':')[:4]
            found.setdefault((g, a), []).append(v.strip('[]').split(',')[0])
        p = pins()
        for ga, vs in found.items():
            p[ga] = max(vs, key=key)
            print('pin', ga, p[ga])
        save(p)
        continue
    if 'BUILD SUCCESS' not in out:
        print(out[-3000:])
        raise SystemExit(1)
    out = tree(True)
    p = pins()
    changed = False
    found = re.findall(r'([\w.\-]+):([\w.\-]+):\w+:([\w.\-]+):\w+ - omitted for conflict with ([\w.\-]+)', out)
    found += [(g, a, v, old) for g, a, v, old in re.findall(
        r'([\w.\-]+):([\w.\-]+):\w+:([\w.\-]+):\w+(?: - | \()version managed from \[?([\w.\-]+)', out)]
    for g, a, v, other in found:
        if (g, a) in HELD or g.startswith('androidx.compose'):
            continue
        best = max([v, other, p.get((g, a), other)], key=key)
        if p.get((g, a)) != best:
            p[(g, a)] = best
            changed = True
            print('pin', g, a, best)
    if not changed:
        break
    save(p)
