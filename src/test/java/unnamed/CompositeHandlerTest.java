/* CompositeHandler's roles and the emoji font loading (DispatchRunnable kind 23). */
package unnamed;

import static org.junit.Assert.*;

import android.net.Uri;
import android.view.*;
import java.io.*;
import java.lang.reflect.Proxy;
import java.math.BigInteger;
import java.nio.*;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.*;
import java.util.zip.DeflaterInputStream;
import org.bouncycastle.asn1.sec.SECNamedCurves;
import org.bouncycastle.crypto.digests.SHA256Digest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Tests CompositeHandler, one class whose constructor arguments or kind byte decide which role it
 * plays: an emoji metadata index, an action-mode adapter, a bitmap subtitle decoder, a
 * deterministic scalar source, a dependency sorter, a metadata router, value holders, a model
 * store and a hash-tree signer. It also runs the emoji font loading path of DispatchRunnable kind
 * 23 with a fake loader and callback. The fields delegate, context, extra and store hold different
 * things depending on the role.
 */
@RunWith(RobolectricTestRunner.class)
public class CompositeHandlerTest {
    static class D extends SHA256Digest implements Digest {}

    static class Mode extends CompatActionMode {
        public void setTitle(CharSequence t) {}
        public void setTitle(int t) {}
        public void setSubtitle(CharSequence t) {}
        public void setSubtitle(int t) {}
        public void setCustomView(View v) {}
        public void invalidate() {}
        public void finish() {}
        public Menu getMenu() { return null; }
        public String getTitle() { return null; }
        public String getSubtitle() { return null; }
        public View getCustomView() { return null; }
        public MenuInflater getMenuInflater() { return null; }
    }

    static <T> T proxy(Class<T> c, List<Object[]> log, Object ret) {
        return c.cast(Proxy.newProxyInstance(c.getClassLoader(), new Class[]{c}, (p, m, a) -> log.add(a) ? ret : ret));
    }

    /**
     * Builds a metadata buffer with one item per array: the first element becomes the value id
     * reads back, and the remaining elements are the item's codepoint sequence.
     */
    static ByteBuffer meta(int[]... items) {
        var b = ByteBuffer.allocate(512).putInt(0x10000).putShort((short) 1).position(12).putInt(0x6D657461).putLong(28);
        b.position(40).putInt(1).putInt(0x456D6A69).putLong(28L << 32).order(ByteOrder.LITTLE_ENDIAN);
        b.putInt(12).putInt(8).putInt(0x40000).putInt(8).putInt(4).putInt(items.length).position(80 + 4 * items.length);
        for (int k = 0; k < items.length; k++) {
            b.putInt(80 + 4 * k, b.position() - 60 - 4 * k).putInt(18).putInt(4).putLong(0).putInt(8);
            b.putInt(20).putInt(items[k][0]).putInt(4).putInt(items[k].length - 1);
            for (int i = 1; i < items[k].length; i++) b.putInt(items[k][i]);
        }
        return b;
    }

    static final int[] SMILE = {0x1F600, 0x1F600}, FLAG = {0x1F1FA, 0x1F1FA, 0x1F1F8};

    /**
     * Walks the codepoint index from the root along the given codepoints, then reads the int in
     * field 4 of the glyph's metadata item.
     */
    static int id(Object handler, int... path) {
        var n = (MetadataNode) ((CompositeHandler) handler).store;
        for (int cp : path) n = n.children.get(cp);
        var i = n.glyph.getMetadataItem();
        return i.buffer.getInt(i.position + i.fieldOffset(4));
    }

    @Test
    public void glyphIndex() throws Exception {
        var h = new CompositeHandler(null, MetadataParser.parse(meta(SMILE, FLAG)));
        // context keeps the UTF-16 form of each item's first codepoint, so U+1F600 and U+1F1FA
        // each take a surrogate pair.
        assertArrayEquals(new char[]{0xD83D, 0xDE00, 0xD83C, 0xDDFA}, (char[]) h.context);
        assertEquals(0x1F600, id(h, 0x1F600));
        assertEquals(0x1F1FA, id(h, 0x1F1FA, 0x1F1F8));
        // An item with no codepoints is rejected.
        assertEquals("invalid metadata codepoint length", assertThrows(IllegalArgumentException.class,
                () -> new CompositeHandler(null, MetadataParser.parse(meta(new int[]{5})))).getMessage());
    }

    /**
     * Runs kind 23 with a loader whose fetch returns a result code and a file URI, and records
     * fetch, cleanUp and the callback results in order.
     */
    static List<Object> load(File f, int code, boolean cb) {
        var got = new ArrayList<>();
        var font = new FontResult();
        font.uri = Uri.fromFile(f);
        font.resultCode = code;
        var l = new FontLoader() {
            public FontResult fetchFont() { got.add("fetch"); return font; }
            public void cleanUp() { got.add("clean"); }
        };
        l.context = RuntimeEnvironment.getApplication();
        l.callback = !cb ? null : new CallbackBase() {
            public void onLoaded(CompositeHandler m) { got.add(m); }
            public void onFailed(Throwable e) { got.add(e.getMessage()); }
        };
        new DispatchRunnable(l, (byte) 23).run();
        return got;
    }

    @Test
    public void loadFont() throws Exception {
        var f = File.createTempFile("emo", null);
        Files.write(f.toPath(), meta(SMILE, FLAG).array());
        assertEquals(0x1F1FA, id(load(f, 0, true).get(1), 0x1F1FA, 0x1F1F8));
        // A non-zero result code fails with the code in the message, and cleanUp still runs
        // afterwards.
        assertEquals(List.of("fetch", "fetchFonts result is not OK. (1)", "clean"), load(f, 1, true));
        assertEquals(List.of("fetch", "Unable to open file.", "clean"), load(new File(f + "x"), 0, true));
        // With no callback nothing is recorded, not even the fetch.
        assertEquals(List.of(), load(f, 0, false));
    }

    @Test
    public void actionModeWrapping() {
        var h = new CompositeHandler();
        List<Object[]> log = new ArrayList<>();
        h.delegate = proxy(ActionMode.Callback.class, log, true);
        h.store = new ArrayList<>();
        h.extra = new CompactMap(0);
        var m = new Mode();
        var menu = proxy(CompatMenu.class, new ArrayList<>(), 1);
        // The proxy callback returns true, and onCreateActionMode passes that result on.
        assertTrue(h.onCreateActionMode(m, menu));
        h.onPrepareActionMode(m, menu);
        for (int id : new int[]{7, 8}) h.onActionItemClicked(m, proxy(CompatMenuItem.class, new ArrayList<>(), id));
        h.onDestroyActionMode(m);
        var w = (ActionModeWrapper) log.get(0)[0];
        assertSame(m, w.wrapped);
        // The log holds create, prepare, two clicks and destroy, and every call gets the same
        // wrapper around the compat mode.
        for (Object[] a : log) assertSame(w, a[0]);
        // Create and prepare both get the same wrapped menu object.
        assertSame(log.get(0)[1], log.get(1)[1]);
        assertEquals(8, ((MenuItem) log.get(3)[1]).getItemId());
    }

    static final byte[] PGS = HexFormat.of().parseHex("16001300040002" + "00".repeat(11)
            + "00020001140007000001808080ff15000d000000c0000006000200010101800000");

    static List<Cue> decode(byte[] data, int n) {
        var out = new ArrayList<>();
        new CompositeHandler((byte) 9).decodeFrames(data, 0, n, null, out::add);
        return ((TimedCues) out.get(0)).cues;
    }

    @Test
    public void bitmapSubtitles() throws IOException {
        byte[] z = new DeflaterInputStream(new ByteArrayInputStream(PGS)).readAllBytes();
        // Raw and deflate-compressed forms of the same segments must decode to the same cue.
        for (List<Cue> cues : List.of(decode(PGS, 51), decode(z, z.length))) {
            Cue c = cues.get(0);
            assertEquals(0xFF808080, c.bitmap.getPixel(1, 0));
            assertArrayEquals(new float[]{.5f, .5f, .5f, .5f}, new float[]{c.position, c.line, c.size, c.bitmapHeight}, 0);
        }
        // Dropping the last three of the 51 bytes yields no cues.
        assertTrue(decode(PGS, 48).isEmpty());
    }

    @Test
    public void rfc6979Scalar() throws Exception {
        var n = SECNamedCurves.getByName("secp256r1").getN();
        var h = new CompositeHandler(new D());
        // The scalar is seeded with the curve order, a private value and a SHA-256 message hash,
        // so the first scalar it returns is fixed.
        h.seed(n, new BigInteger("C9AFA9D845BA75166B5C215767B1D6934E50C3DB36E89B127B8A622B120F6721", 16),
                MessageDigest.getInstance("SHA-256").digest("sample".getBytes()));
        assertEquals(new BigInteger("A6E3C57DD01ABE90086538398355DD4C3B17AA873382B0F24D6129493D8AAD60", 16), h.nextRandomScalar());
        // A handler built on a digest rejects the initializer that takes a random source.
        assertThrows(IllegalStateException.class, () -> h.initialize(n, null));
    }

    @Test
    public void dependencySort() {
        var h = new CompositeHandler((byte) 0);
        var graph = (CompactMap) h.context;
        graph.put("A", new ArrayList<>(List.of("B")));
        graph.put("B", new ArrayList<>(List.of("C")));
        var sorted = new ArrayList();
        // The visit is post-order, so each node's dependencies come before it: A needs B, which
        // needs C, giving C, B, A.
        h.topologicalVisit("A", sorted, new HashSet());
        assertEquals(List.of("C", "B", "A"), sorted);
        // Pointing B back at A makes a cycle, which the visit reports by throwing.
        graph.put("B", new ArrayList<>(List.of("A")));
        assertEquals("This graph contains cyclic dependencies", assertThrows(RuntimeException.class,
                () -> h.topologicalVisit("A", new ArrayList(), new HashSet())).getMessage());
    }

    @Test
    public void metadataEntries() {
        var h = new CompositeHandler((byte) 6);
        var aux = new AuxiliaryEntry() {};
        // Each entry type goes to its own field: the primary value to delegate, the auxiliary
        // entry to context, the timestamp to extra, and any other ExtraEntry into the store set.
        List.of(new PrimaryEntry(3), aux, new TimestampEntry(1, 2), new ExtraEntry() {}).forEach(h::addMetadata);
        assertEquals(3, ((PrimaryEntry) h.delegate).value);
        assertSame(aux, h.context);
        assertEquals(2, ((TimestampEntry) h.extra).modificationSeconds);
        assertEquals(1, ((Set) h.store).size());
        assertEquals("Unsupported metadata", assertThrows(IllegalArgumentException.class,
                () -> h.addMetadata(new MetadataEntry() {})).getMessage());
    }

    static class Vals extends ArrayList<Object> implements ValueList {}

    @Test
    public void valueHolders() {
        var v = new Vals();
        v.add(1);
        // The four-argument constructor keeps an unmodifiable copy of the list, so adding 2 to v
        // afterwards is not seen.
        var copy = (List) new CompositeHandler(v, null, null, null).delegate;
        v.add(2);
        assertEquals(List.of(1), copy);
        assertThrows(UnsupportedOperationException.class, () -> copy.add(3));
        var h = new CompositeHandler((byte) 3);
        var map = (HashMap) h.context;
        // An empty delegate snapshots to the shared empty list; once it has elements, snapshot
        // returns them.
        assertSame(Collections.emptyList(), h.snapshot());
        ((ArrayList) h.delegate).add("x");
        assertEquals(List.of("x"), h.snapshot());
        map.put("a", 1);
        h.releaseAll();
        assertEquals(List.of(1), h.collectValues());
        map.put("a", null);
        // A null value in the map makes both releaseAll and collectValues throw.
        assertThrows(NullPointerException.class, h::releaseAll);
        assertThrows(NullPointerException.class, h::collectValues);
    }

    static class M implements StoredModel {
        int cleared;
        Object attached;
        public void clear() { cleared++; }
        public void attach(LifecycleState l, StateRegistry r) { attached = r; }
    }

    static class M2 extends M {}

    static class F extends SavedStateModelFactory {
        List<Extras> made = new ArrayList<>();
        public StoredModel create(ClassReference c, Extras e) { made.add(e); return new M2(); }
        public StoredModel create(Class c, Extras e) { return null; }
        public StoredModel create(Class c) { return null; }
    }

    @Test
    public void modelStore() {
        var s = new ModelStore();
        var f = new F();
        f.registry = new StateRegistry() {};
        f.lifecycle = o -> {};
        var h = new CompositeHandler(s, f, new Extras());
        var old = new M();
        s.models.put("a", old);
        var r = new ClassReference(M2.class);
        // The stored model under "a" has the wrong class, so it is cleared and the factory makes a
        // new one, with the key put in the extras.
        var m = (M) h.getOrCreateInstance(r, "a");
        assertEquals(1, old.cleared);
        assertEquals("a", f.made.get(0).map.get(Address.MODEL_KEY));
        // A second request for the same class and key returns the stored instance without calling
        // the factory again.
        assertSame(m, h.getOrCreateInstance(r, "a"));
        assertSame(f.registry, m.attached);
    }

    @Test
    public void hashTree() {
        byte[] sk = new byte[16], pk = new byte[16], msg = new byte[16];
        new Random(1).nextBytes(msg);
        var a = new Address((byte) 2);
        // Height 3 gives 8 leaves, and every leaf index from 7 down to 0 must sign and verify back
        // to the same root.
        var h = new CompositeHandler(new HashParams(16, 3, 1), sk, pk);
        var root = h.buildHashTree(sk, 0, 3, pk, a);
        TreeSignature s = null;
        for (int i = 7; i >= 0; i--) {
            s = h.sign(msg, sk, i, pk, a);
            assertArrayEquals(root, h.rootFromSignature(i, s, msg, pk, a));
        }
        // The first authentication path node of leaf 0 is the height-0 node at index 1.
        assertArrayEquals(h.buildHashTree(sk, 1, 0, pk, a), s.authPath[0]);
        msg[0]++;
        assertFalse(Arrays.equals(root, h.rootFromSignature(0, s, msg, pk, a)));
        // The message is restored first, so the next check fails only because of the changed
        // signature byte.
        msg[0]--;
        s.signature[9]++;
        assertFalse(Arrays.equals(root, h.rootFromSignature(0, s, msg, pk, a)));
        // After all the calls, the shared address's 32 bytes are zero.
        assertArrayEquals(new byte[32], a.bytes);
    }
}
