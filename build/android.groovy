// Unpacks each AAR dependency, puts its classes.jar on the classpath, compiles the resources with
// Debian's aapt into R classes and target/resources.ap_, and writes Robolectric's test config.
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import java.util.zip.ZipFile

def base = project.basedir
def target = new File(project.build.directory)
def aars = new File(target, 'aars')
def gen = new File(target, 'generated-sources/r')
def symbols = new File(target, 'aapt')
def apk = new File(target, 'resources.ap_')
def manifest = new File(base, 'src/main/AndroidManifest.xml')
def appRes = new File(base, 'src/main/res')
def ownR = ['androidx.recyclerview', 'com.cymerio.powersaving'] as Set

def unzip = { File zip, File dest ->
    new ZipFile(zip).withCloseable { z ->
        z.entries().each { e ->
            def out = new File(dest, e.name)
            if (e.directory) { out.mkdirs(); return }
            out.parentFile.mkdirs()
            out.withOutputStream { os -> os << z.getInputStream(e) }
        }
    }
}

// aapt v1 rejects three forms in library resources.
def mend = { File res ->
    res.eachFileRecurse { f ->
        if (!f.name.endsWith('.xml')) return
        def text = f.getText('UTF-8')
        def fixed = text.replaceAll(/<id name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
                .replaceAll(/(<attr name="android:[^"]+")\s+format="[^"]*"/, '$1')
                .replaceAll(/<attr\s+format="[^"]*"\s+(name="android:)/, '<attr $1')
        if (f.parentFile.name.startsWith('layout')) fixed = fixed.replace('"@id/', '"@+id/')
        if (fixed != text) f.setText(fixed, 'UTF-8')
    }
}

def libraries = []
project.artifacts.each { a ->
    if (a.type != 'aar') return
    def dir = new File(aars, "${a.artifactId}-${a.version}")
    def done = new File(dir, '.done')
    if (!done.exists()) {
        dir.deleteDir()
        unzip(a.file, dir)
        def res = new File(dir, 'res')
        if (res.exists()) mend(res)
        done.text = ''
    }
    def handler = new DefaultArtifactHandler('aar')
    handler.addedToClasspath = true
    handler.language = 'java'
    handler.extension = 'jar'
    a.artifactHandler = handler
    a.file = new File(dir, 'classes.jar')
    def pkg = (new File(dir, 'AndroidManifest.xml').text =~ /package="([^"]+)"/)[0][1]
    libraries << [pkg: pkg, res: new File(dir, 'res'), rtxt: new File(dir, 'R.txt')]
}

def inputs = [manifest] + (appRes.exists() ? appRes.listFiles().collect { it.listFiles() as List }.flatten() : []) +
    ((new File(base, 'src/main/assets').listFiles() ?: []) as List)
def newest = inputs.collect { it.lastModified() }.max()
def stamp = new File(symbols, 'R.txt')
if (!stamp.exists() || stamp.lastModified() < newest || !new File(gen, 'com/cymerio/powersaving/R.java').exists()) {
    gen.deleteDir(); symbols.deleteDir(); gen.mkdirs(); symbols.mkdirs()
    def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
               '-M', manifest.path, '-I', '/usr/share/android-framework-res/framework-res.apk',
               '-J', gen.path, '--output-text-symbols', symbols.path, '-F', apk.path]
    if (appRes.exists()) cmd += ['-S', appRes.path]
    if (new File(base, 'src/main/assets').exists()) cmd += ['-A', new File(base, 'src/main/assets').path]
    libraries.each { if (it.res.exists() && it.res.list().length > 0) cmd += ['-S', it.res.path] }
    def proc = cmd.execute()
    def out = new StringBuilder(), err = new StringBuilder()
    proc.consumeProcessOutput(out, err)
    if (proc.waitFor() != 0) throw new IllegalStateException("aapt failed:\n" + err + out)

    // Each library gets its own small R with the app's values.
    def values = [:]
    stamp.eachLine { line ->
        def m = line =~ /^(int(?:\[\])?) (\w+) (\w+) (.*)$/
        if (m) values[m[0][2] + " " + m[0][3]] = [m[0][1], m[0][4]]
    }
    libraries.findAll { !ownR.contains(it.pkg) && it.rtxt.exists() }.collect { it.pkg }.unique().each { pkg ->
        def lib = libraries.findAll { it.pkg == pkg }
        def types = new TreeMap()
        lib.each { l ->
            l.rtxt.eachLine { line ->
                def m = line =~ /^(int(?:\[\])?) (\w+) (\w+) /
                if (!m) return
                def key = m[0][2] + " " + m[0][3]
                if (values.containsKey(key)) types.computeIfAbsent(m[0][2], { new TreeMap() }).put(m[0][3], values[key])
            }
        }
        def sb = new StringBuilder("package ${pkg};\n\npublic final class R {\n")
        types.each { type, fields ->
            sb << "    public static final class ${type} {\n"
            fields.each { name, v ->
                def value = v[0] == 'int[]' ? "new int[] ${v[1]}" : v[1]
                sb << "        public static ${v[0] == 'int[]' ? '' : 'final '}${v[0]} ${name} = ${value};\n"
            }
            sb << "    }\n"
        }
        sb << "}\n"
        def file = new File(gen, pkg.replace('.', '/') + '/R.java')
        file.parentFile.mkdirs()
        file.text = sb.toString()
    }
}

project.addCompileSourceRoot(gen.path)
project.addCompileSourceRoot(new File(base, 'stubs').path)

def config = new File(target, 'test-classes/com/android/tools/test_config.properties')
config.parentFile.mkdirs()
config.text = """android_merged_manifest=${manifest.path}
android_resource_apk=${apk.path}
android_merged_assets=${new File(base, 'src/main/assets').path}
android_custom_package=com.cymerio.powersaving
"""
