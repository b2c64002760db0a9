#!/usr/bin/env python3
"""Finds which first-commit Java files compile: compiles all of them (with stubs/ and R), leaves out each
file that javac reports an error in, and repeats until the rest compiles. Writes the left-out list into
pom.xml between EXCLUDES-BEGIN and EXCLUDES-END (--write; --pom-out F writes a copy of the pom to F instead),
else prints a summary.
Needs $BUILD_DIR (default target/) from `mvn generate-sources` (R, unpacked AAR classes); writes the class path there."""
import os, re, subprocess, sys, tempfile
root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
os.chdir(root)
J = 'src/main/java/'
T = os.environ.get('BUILD_DIR', 'target')
cpf = T + '/cp.txt'
def stale():
    if not os.path.exists(cpf) or not os.path.exists(T + '/resources.ap_'): return True
    t = min(os.path.getmtime(cpf), os.path.getmtime(T + '/resources.ap_'))
    for d in ('src/main/res', 'src/main/assets'):
        for b, _, fs in os.walk(d):
            if any(os.path.getmtime(os.path.join(b, f)) > t for f in fs): return True
    return any(os.path.getmtime(f) > t for f in ('pom.xml', 'src/main/AndroidManifest.xml', 'tools/gen-res.sh'))
if stale():
    subprocess.run(['mvn', '-B', '-q', '-Dbuild.dir=' + T, 'generate-sources', 'dependency:build-classpath', '-DincludeScope=compile', '-Dmdep.outputFile=' + os.path.abspath(cpf)], check=True)
cp = ':'.join(p for p in open(cpf).read().strip().split(':') if not p.endswith('.aar')) + ':' + T + '/aar-classes'
def walk(d):
    for b, _, fs in os.walk(d):
        for f in fs:
            if f.endswith('.java'):
                yield os.path.join(b, f)
main = sorted(walk(J))
fixed = sorted(walk('stubs')) + sorted(walk(T + '/generated-sources/r'))
# Kotlin files (unnamed/Exceptions.kt): compiled first, as kotlin-maven-plugin does, with every Java source as a
# Java source root; when they compile, javac gets their classes on its class path.
kts = sorted(os.path.join(b, f) for b, _, fs in os.walk(J) for f in fs if f.endswith('.kt'))
kt_in = None
if kts:
    kv = re.search(r'<kotlin\.version>(.*?)</kotlin\.version>', open('pom.xml').read()).group(1)
    kcpf, ccpf = T + '/kotlinc-cp.txt', T + '/compile-cp.txt'
    if not os.path.exists(kcpf):
        os.makedirs(T, exist_ok=True)
        open(T + '/kotlinc-pom.xml', 'w').write('<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>'
            '<groupId>x</groupId><artifactId>kotlinc</artifactId><version>1</version><dependencies><dependency>'
            f'<groupId>org.jetbrains.kotlin</groupId><artifactId>kotlin-compiler-embeddable</artifactId><version>{kv}</version>'
            '</dependency></dependencies></project>')
        subprocess.run(['mvn', '-B', '-q', '-f', T + '/kotlinc-pom.xml', 'dependency:build-classpath', '-Dmdep.outputFile=' + os.path.abspath(kcpf)], check=True)
    if not os.path.exists(ccpf) or os.path.getmtime(ccpf) < os.path.getmtime(cpf):
        subprocess.run(['mvn', '-B', '-q', '-Dbuild.dir=' + T, 'dependency:build-classpath', '-DincludeScope=compile', '-Dmdep.outputFile=' + os.path.abspath(ccpf)], check=True)
    ccp = ':'.join(p for p in open(ccpf).read().strip().split(':') if not p.endswith('.aar')) + ':' + T + '/aar-classes'
    ktout = T + '/kotlin-classes'
    subprocess.run(['rm', '-rf', ktout])
    r = subprocess.run(['java', '-cp', open(kcpf).read().strip(), 'org.jetbrains.kotlin.cli.jvm.K2JVMCompiler', '-no-stdlib', '-no-reflect',
                        '-jvm-target', '17', '-nowarn', '-cp', ccp, '-d', ktout] + kts + [J, 'stubs', T + '/generated-sources/r'],
                       stdout=subprocess.PIPE, stderr=subprocess.STDOUT, text=True)
    kt_in = r.returncode == 0
    if kt_in:
        cp += ':' + ktout
    else:
        kt_errors = [l for l in r.stdout.splitlines() if ': error: ' in l]
        print(f'Kotlin: {len(kt_errors)} errors, left out (first: {kt_errors[:1]})', file=sys.stderr)
out = set(f for f in main if re.search(r'\.\d+\.java$', f))  # A.2 pieces: merged into A, never compiled
rounds = 0
while True:
    rounds += 1
    srcs = [f for f in main if f not in out] + fixed
    with tempfile.TemporaryDirectory() as d:
        open(d + '/srcs', 'w').write('\n'.join(srcs))
        r = subprocess.run(['javac', '-nowarn', '-Xmaxerrs', '1000000', '-proc:none', '-implicit:none', '-d', d + '/o', '-cp', cp, '@' + d + '/srcs'],
                           stdout=subprocess.PIPE, stderr=subprocess.STDOUT, text=True)
    bad = set(m.group(1) for m in re.finditer(r'^(\S+\.java):\d+: error:', r.stdout, re.M))
    if r.returncode == 0 and not bad:
        break
    if not bad:
        sys.exit(r.stdout[-3000:])
    notmain = [b for b in bad if not b.startswith(J)]
    if notmain:
        print('errors outside the first commit\'s files:', file=sys.stderr)
        for l in r.stdout.splitlines():
            if any(l.startswith(n) for n in notmain): print(l, file=sys.stderr)
        if '--keep-going' not in sys.argv: sys.exit(1)
    out |= set(b for b in bad if b.startswith(J))
    print(f'round {rounds}: {len(bad)} files with errors, {len(out)} out', file=sys.stderr)
ins = len(main) - len(out)
print(f'compiled: {ins} of {len(main)} Java files; left out: {len(out)}'
      + ''.join(f'; {os.path.relpath(k, J)}: {"in" if kt_in else "out"}' for k in kts))
dest = 'pom.xml' if '--write' in sys.argv else sys.argv[sys.argv.index('--pom-out') + 1] if '--pom-out' in sys.argv else None
if dest:
    p = open('pom.xml').read()
    lines = ''.join(f'            <exclude>{os.path.relpath(f, J)}</exclude>\n' for f in sorted(out))
    p = re.sub(r'(<!-- EXCLUDES-BEGIN -->\n).*?(\s*<!-- EXCLUDES-END -->)', lambda m: m.group(1) + lines.rstrip('\n') + m.group(2), p, flags=re.S)
    open(dest, 'w').write(p)
if '--list' in sys.argv:
    print('\n'.join(sorted(out) + ([] if kt_in else kts)))
