/*
 * Bundles several unrelated roles behind four untyped fields whose meaning is fixed by whichever
 * constructor ran: a glyph index built from emoji metadata, action-mode callback wrapping, a
 * sectioned bitmap subtitle decoder, HMAC-driven scalar generation, a dependency sorter, a tagged
 * model store and a hash-chain signature tree. Each method casts the fields to the types its own
 * constructor stored, so calling it on an instance built by another constructor fails at a cast or
 * on a null field. The subtitle decoder reuses its readers and cue builder across calls. The
 * scalar generator needs seed before nextRandomScalar. The tree methods share the hash parameters
 * and chain hasher set up at construction.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.zip.Inflater;

/**
 * Implements all three interfaces at once, but an instance only holds the state for the roles its
 * constructor prepared.
 */
public final class CompositeHandler implements ScalarGenerator, SubtitleParser, ActionModeCallback {
    /**
     * Depending on the constructor, holds the glyph char buffer, a value map, the inflated-data
     * reader, the dependency map, the public seed, the first ValueSource, the HMAC key or the
     * model factory; the action-mode methods read it as the Context for wrappers.
     */
    public Object context;
    /**
     * Holds the metadata list, a list for snapshot, the primary entry, the raw input reader, an
     * ObjectPool, the secret seed, the value list, the Hmac, the model store, or the platform
     * ActionMode.Callback.
     */
    public Object delegate;
    /**
     * Holds the typeface, the timestamp entry, the lazily created Inflater, a HashSet, the chain
     * hasher, the third ValueSource, the scalar order set by seed, the lock object, or the
     * menu-wrapper cache.
     */
    public Object extra;
    /**
     * Holds the glyph lookup root, a map, the set of extra metadata entries, the cue builder, an
     * ArrayList (also used as the action-mode wrapper list), the hash parameters, the second
     * ValueSource, the HMAC chaining value, or the default extras.
     */
    public Object store;

    /**
     * Builds the glyph index: each glyph's codepoint is written into a char buffer at two slots
     * per glyph, and each glyph is put into the root MetadataNode over positions 0 to its
     * codepoint count minus one.
     */
    public CompositeHandler(Typeface typeface, EmojiMetadataList metadataList) {
        this.store = new MetadataNode(1024);
        this.extra = typeface;
        this.delegate = metadataList;
        // Vector lengths are read through the table's relative offset.
        int listOffset = metadataList.fieldOffset(6);
        int glyphCount;
        // A zero offset means the field is absent, so the count falls back to 0 and the buffer is
        // empty.
        if (listOffset != 0) {
            int vectorField = listOffset + metadataList.position;
            // The stored int is relative to the field's own position; adding vectorField gives the
            // absolute index where the vector's length is stored.
            int vectorStart = metadataList.buffer.getInt(vectorField) + vectorField;
            glyphCount = metadataList.buffer.getInt(vectorStart);
        } else {
            glyphCount = 0;
        }
        // Two chars per glyph fit any codepoint, since Character.toChars writes a surrogate pair
        // for supplementary codepoints and one char otherwise, leaving the second slot zero.
        // Example: 3 glyphs give a char[6].
        this.context = new char[glyphCount * 2];
        // Read again from the same field, so count equals glyphCount and every index*2 write stays
        // inside the buffer.
        int countOffset = metadataList.fieldOffset(6);
        int count;
        if (countOffset != 0) {
            int vectorField = countOffset + metadataList.position;
            int vectorStart = metadataList.buffer.getInt(vectorField) + vectorField;
            count = metadataList.buffer.getInt(vectorStart);
        } else {
            count = 0;
        }
        for (int index = 0; index < count; index++) {
            EmojiGlyph glyph = new EmojiGlyph(this, index);
            EmojiMetadataItem codepointItem = glyph.getMetadataItem();
            int codepointOffset = codepointItem.fieldOffset(4);
            // An absent codepoint field writes codepoint 0 at slot index*2.
            Character.toChars(codepointOffset != 0 ? codepointItem.buffer.getInt(codepointOffset + codepointItem.position) : 0, (char[]) this.context, index * 2);
            EmojiMetadataItem lengthItem = glyph.getMetadataItem();
            int lengthOffset = lengthItem.fieldOffset(16);
            int codepointsLength;
            if (lengthOffset != 0) {
                int vectorField = lengthOffset + lengthItem.position;
                int vectorStart = lengthItem.buffer.getInt(vectorField) + vectorField;
                codepointsLength = lengthItem.buffer.getInt(vectorStart);
            } else {
                codepointsLength = 0;
            }
            // A glyph with no codepoints cannot be placed in the lookup tree; if Errors.fail
            // returns, throw null still ends construction with a NullPointerException.
            if (codepointsLength <= 0) {
                Errors.fail("invalid metadata codepoint length");
                throw null;
            }
            MetadataNode root = (MetadataNode) this.store;
            EmojiMetadataItem rangeItem = glyph.getMetadataItem();
            int rangeOffset = rangeItem.fieldOffset(16);
            int rangeLength;
            if (rangeOffset != 0) {
                int vectorField = rangeOffset + rangeItem.position;
                int vectorStart = rangeItem.buffer.getInt(vectorField) + vectorField;
                rangeLength = rangeItem.buffer.getInt(vectorStart);
            } else {
                rangeLength = 0;
            }
            // Example: a glyph with a two-codepoint sequence is put over positions 0..1.
            root.put(glyph, 0, rangeLength - 1);
        }
    }

    /**
     * Chooses one of four field layouts by kind: 3 for the list and maps used by snapshot and
     * releaseAll, 6 for metadata entries with a fresh timestamp, 9 for the subtitle decoder, and
     * any other value for the dependency graph.
     */
    public CompositeHandler(byte kind) {
        switch (kind) {
            case 3:

                this.delegate = new ArrayList();
                this.context = new HashMap();
                this.store = new HashMap();
                break;
            case 6:
                this.delegate = new PrimaryEntry(0);
                // context stays null in this layout until an AuxiliaryEntry arrives through
                // addMetadata.
                this.store = new HashSet();
                // Seconds since 1904-01-01.
                long currentTimeMillis = (System.currentTimeMillis() / 1000) + 2082844800;
                // Creation and modification times start out equal.
                this.extra = new TimestampEntry(currentTimeMillis, currentTimeMillis);
                break;
            case 9:
                // delegate reads the raw sample and context receives inflated bytes; the Inflater
                // in extra is only created on the first decode.
                this.delegate = new ByteReader();
                this.context = new ByteReader();
                this.store = new CueBuilder();
                break;
            default:
                this.delegate = new ObjectPool(10, (byte) 5);
                // context maps each node to its dependency list for topologicalVisit.
                this.context = new CompactMap(0);
                this.store = new ArrayList();
                this.extra = new HashSet();
                break;
        }
    }

    /**
     * Sets up the signature tree state: both seeds, the parameters, and a chain hasher built from
     * the same parameters.
     */
    public CompositeHandler(HashParams params, byte[] secretSeed, byte[] publicSeed) {
        this.delegate = secretSeed;
        this.context = publicSeed;
        this.store = params;
        this.extra = new ChainHasher(params);
        Address address = new Address((byte) 2);
        // The address is placed on the top layer (layers - 1) at tree 0.
        address.setLayer(((HashParams) this.store).layers - 1);
        address.setTree(0L);
        // Every leaf is derived from the secret seed, so a null secret skips building the top
        // tree.
        if (secretSeed != null) {
            buildHashTree(secretSeed, 0, ((HashParams) this.store).treeHeight, publicSeed, address);
        }
    }

    public CompositeHandler(ValueList values, ValueSource first, ValueSource second, ValueSource third) {
        // A null list becomes the shared empty list; any other list goes through
        // ImmutableValueList.copyOf.
        this.delegate = values != null ? ImmutableValueList.copyOf(values) : ValueList.EMPTY;
        this.context = first;
        this.store = second;
        this.extra = third;
    }


    public CompositeHandler() {
    }


    /**
     * store holds the chaining value and context the key, each sized to the MAC output; seed must
     * run before nextRandomScalar reads them.
     */
    public CompositeHandler(Digest digest) {
        Hmac hmac = new Hmac(digest);
        this.delegate = hmac;
        this.store = new byte[hmac.macSize];
        this.context = new byte[hmac.macSize];
    }

    public CompositeHandler(ModelStore modelStore, ModelFactory factory, Extras defaultExtras) {

        // Null store or default extras fail at once with a NullPointerException; a null factory is
        // accepted here.
        if (modelStore == null) {
            throw null;
        }
        if (defaultExtras == null) {
            throw null;
        }
        this.delegate = modelStore;
        this.context = factory;
        this.store = defaultExtras;
        // Serves as the monitor that getOrCreateInstance synchronizes on.
        this.extra = new ExtraKey();
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public boolean onPrepareActionMode(CompatActionMode actionMode, Menu menu) {
        // Translates the compat mode and menu into platform wrappers before delegating; the menu
        // wrapper is cached per compat menu in extra so repeated prepares hand the callback the
        // same wrapper.
        ActionMode.Callback callback = (ActionMode.Callback) this.delegate;
        ActionModeWrapper wrapper = wrapActionMode(actionMode);
        CompactMap menus = (CompactMap) this.extra;
        Menu wrappedMenu = (Menu) menus.get(menu);
        if (wrappedMenu == null) {
            // menu is cast to CompatMenu, so only a compat menu can be passed in when no wrapper
            // is cached yet.
            wrappedMenu = new MenuWrapper((Context) this.context, (CompatMenu) menu);
            menus.put(menu, wrappedMenu);
        }
        return callback.onPrepareActionMode(wrapper, wrappedMenu);
    }

    @Override
    public void onDestroyActionMode(CompatActionMode actionMode) {
        // The wrapper stays in the list after destroy, so a later call with the same mode reuses
        // it.
        ActionMode.Callback callback = (ActionMode.Callback) this.delegate;
        ActionModeWrapper wrapper = wrapActionMode(actionMode);
        callback.onDestroyActionMode(wrapper);
    }

    /**
     * Matches the wrapped mode by identity, not equals, skipping null entries, and creates and
     * records a wrapper when none matches, so each compat mode maps to a single wrapper.
     */
    public ActionModeWrapper wrapActionMode(CompatActionMode actionMode) {
        ArrayList wrappers = (ArrayList) this.store;
        int size = wrappers.size();
        for (int i = 0; i < size; i++) {
            ActionModeWrapper wrapper = (ActionModeWrapper) wrappers.get(i);
            if (wrapper != null && wrapper.wrapped == actionMode) {
                return wrapper;
            }
        }
        ActionModeWrapper newWrapper = new ActionModeWrapper((Context) this.context, actionMode);
        wrappers.add(newWrapper);
        return newWrapper;
    }

    @Override
    public boolean onActionItemClicked(CompatActionMode actionMode, MenuItem menuItem) {
        ActionMode.Callback callback = (ActionMode.Callback) this.delegate;
        ActionModeWrapper wrapper = wrapActionMode(actionMode);
        // Item wrappers are not cached: every click gets a fresh MenuItemWrapper.
        return callback.onActionItemClicked(wrapper, new MenuItemWrapper((Context) this.context, (CompatMenuItem) menuItem));
    }

    @Override
    public boolean onCreateActionMode(CompatActionMode actionMode, CompatMenu compatMenu) {
        // Uses the same per-menu cache as onPrepareActionMode, so create and prepare share one
        // menu wrapper.
        ActionMode.Callback callback = (ActionMode.Callback) this.delegate;
        ActionModeWrapper wrapper = wrapActionMode(actionMode);
        CompactMap menus = (CompactMap) this.extra;
        Menu menu = (Menu) menus.get(compatMenu);
        if (menu == null) {
            menu = new MenuWrapper((Context) this.context, compatMenu);
            menus.put(compatMenu, menu);
        }
        return callback.onCreateActionMode(wrapper, menu);
    }

    /**
     * Routes an entry by runtime type: the primary, auxiliary and timestamp slots keep only the
     * latest entry, while ExtraEntry instances accumulate in the set, where equal entries collapse
     * into one; any other type goes to Errors.fail. Needs the kind 6 layout.
     */
    public void addMetadata(MetadataEntry entry) {
        if (entry instanceof PrimaryEntry) {
            this.delegate = (PrimaryEntry) entry;
            return;
        }
        if (entry instanceof AuxiliaryEntry) {
            this.context = (AuxiliaryEntry) entry;
            return;
        }
        if (entry instanceof TimestampEntry) {
            this.extra = (TimestampEntry) entry;
        } else if (entry instanceof ExtraEntry) {
            ((HashSet) this.store).add((ExtraEntry) entry);
        } else {
            Errors.fail("Unsupported metadata");
        }
    }

    @Override
    public void decodeFrames(byte[] data, int offset, int length, ParseOptions options, ResultConsumer output) {
        CueBuilder cueBuilder = (CueBuilder) this.store;
        int[] colors = cueBuilder.colors;
        ByteReader bitmapData = cueBuilder.bitmapData;
        ByteReader inflatedBuffer = (ByteReader) this.context;
        ByteReader buffer = (ByteReader) this.delegate;
        // The limit is set to offset+length first so reading stops at the sample's end, then the
        // reader is moved to offset.
        buffer.reset(data, offset + length);
        buffer.setPosition(offset);
        Inflater inflater = (Inflater) this.extra;
        if (inflater == null) {
            inflater = new Inflater();
            this.extra = inflater;
        }
        // When MediaUtil.inflate reports true, decoding continues over the inflated bytes instead
        // of the original ones.
        if (MediaUtil.inflate(buffer, inflatedBuffer, inflater)) {
            buffer.reset(inflatedBuffer.data, inflatedBuffer.limit);
        }
        // Clears state left by the previous call so a bitmap begun in another sample is never
        // completed here.
        cueBuilder.planeWidth = 0;
        cueBuilder.planeHeight = 0;
        cueBuilder.bitmapX = 0;
        cueBuilder.bitmapY = 0;
        cueBuilder.bitmapWidth = 0;
        cueBuilder.bitmapHeight = 0;
        bitmapData.resize(0);
        cueBuilder.colorsSet = false;
        ArrayList cues = new ArrayList();
        // Three bytes is the smallest section header; a trailing partial header is ignored.
        while (buffer.bytesLeft() >= 3) {
            int limit = buffer.limit;
            int sectionType = buffer.readUnsignedByte();
            int sectionLength = buffer.readUnsignedShort();
            int nextSectionPosition = buffer.position + sectionLength;
            Cue cue = null;
            // A section claiming more bytes than remain moves the reader to the limit, which ends
            // the loop and drops the rest of the sample.
            if (nextSectionPosition > limit) {
                buffer.setPosition(limit);
            } else {
                if (sectionType == 128) {
                    int dataLimit;
                    // A cue needs plane and bitmap sizes, a palette, and object data whose every
                    // byte has arrived (position equal to a nonzero limit); otherwise the partial
                    // state is discarded and no cue is made.
                    if (cueBuilder.planeWidth == 0 || cueBuilder.planeHeight == 0 || cueBuilder.bitmapWidth == 0 || cueBuilder.bitmapHeight == 0 || (dataLimit = bitmapData.limit) == 0 || bitmapData.position != dataLimit || !cueBuilder.colorsSet) {
                        cueBuilder.planeWidth = 0;
                        cueBuilder.planeHeight = 0;
                        cueBuilder.bitmapX = 0;
                        cueBuilder.bitmapY = 0;
                        cueBuilder.bitmapWidth = 0;
                        cueBuilder.bitmapHeight = 0;
                        bitmapData.resize(0);
                        cueBuilder.colorsSet = false;
                    } else {
                        // Rewinds so the pixel loop reads the object data from its start.
                        bitmapData.setPosition(0);
                        int pixelCount = cueBuilder.bitmapWidth * cueBuilder.bitmapHeight;
                        int[] pixels = new int[pixelCount];
                        int pixelIndex = 0;
                        // Run-length encoded palette indices.
                        while (pixelIndex < pixelCount) {
                            int colorIndex = bitmapData.readUnsignedByte();
                            // A nonzero byte is one pixel of that palette color.
                            if (colorIndex != 0) {
                                pixels[pixelIndex++] = colors[colorIndex];
                            } else {
                                // After a zero byte, a second zero adds no pixels; otherwise bit
                                // 64 selects a 14-bit length (low six bits, then the next byte)
                                // over a 6-bit one, and bit 128 selects an explicit color byte
                                // over palette entry 0. Example: 00 83 07 fills 3 pixels with
                                // colors[7].
                                int switchBits = bitmapData.readUnsignedByte();
                                if (switchBits != 0) {
                                    int runLength = (switchBits & 64) == 0 ? switchBits & 63 : ((switchBits & 63) << 8) | bitmapData.readUnsignedByte();
                                    int runColor = (switchBits & 128) == 0 ? colors[0] : colors[bitmapData.readUnsignedByte()];
                                    int runEnd = runLength + pixelIndex;
                                    Arrays.fill(pixels, pixelIndex, runEnd, runColor);
                                    pixelIndex = runEnd;
                                }
                            }
                        }
                        int bitmapWidth = cueBuilder.bitmapWidth;
                        int bitmapHeight = cueBuilder.bitmapHeight;

                        Bitmap bitmap = Bitmap.createBitmap(pixels, bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
                        float bitmapX = cueBuilder.bitmapX;
                        float planeWidth = cueBuilder.planeWidth;
                        // Position, line and size are fractions of the plane; e.g. a
                        // 480-pixel-wide bitmap at x 480 on a 1920-wide plane gives position 0.25
                        // and width 0.25.
                        float position = bitmapX / planeWidth;
                        float bitmapY = cueBuilder.bitmapY;
                        float planeHeight = cueBuilder.planeHeight;
                        float line = bitmapY / planeHeight;
                        cue = new Cue(null, null, null, bitmap, line, 0, 0, position, 0, Integer.MIN_VALUE,
                                -Float.MAX_VALUE, cueBuilder.bitmapWidth / planeWidth, cueBuilder.bitmapHeight / planeHeight, false, Color.BLACK,
                                Integer.MIN_VALUE, 0.0f, 0);
                        // Reset after emitting so the next cue needs a fresh definition.
                        cueBuilder.planeWidth = 0;
                        cueBuilder.planeHeight = 0;
                        cueBuilder.bitmapX = 0;
                        cueBuilder.bitmapY = 0;
                        cueBuilder.bitmapWidth = 0;
                        cueBuilder.bitmapHeight = 0;
                        bitmapData.resize(0);
                        cueBuilder.colorsSet = false;
                    }
                } else if (sectionType == 20) {
                    // A valid palette section is 2 header bytes plus 5-byte entries, so its length
                    // leaves remainder 2 and length/5 counts the entries; e.g. length 12 holds 2
                    // entries. Any other length leaves the palette untouched.
                    if (sectionLength % 5 == 2) {
                        buffer.skipBytes(2);
                        // Cleared first, so indices missing from this palette become fully
                        // transparent (0).
                        Arrays.fill(colors, 0);
                        int entryCount = sectionLength / 5;
                        for (int entry = 0; entry < entryCount; entry++) {
                            int index = buffer.readUnsignedByte();
                            int luma = buffer.readUnsignedByte();
                            int chromaRed = buffer.readUnsignedByte();
                            int chromaBlue = buffer.readUnsignedByte();
                            int alpha = buffer.readUnsignedByte();
                            // Each entry is index, luma, red difference, blue difference and
                            // alpha; the differences are centred on 128, converted to red, green
                            // and blue, each clamped to 0..255, and packed with alpha in the top
                            // byte.
                            double y = luma;
                            double cr = chromaRed - 128;
                            double cb = chromaBlue - 128;
                            colors[index] = (MediaUtil.constrain((int) ((1.402d * cr) + y), 0, 255) << 16) | (alpha << 24) | (MediaUtil.constrain((int) ((y - (0.34414d * cb)) - (cr * 0.71414d)), 0, 255) << 8) | MediaUtil.constrain((int) (y + (cb * 1.772d)), 0, 255);
                        }
                        cueBuilder.colorsSet = true;
                    }
                } else if (sectionType == 21) {
                    if (sectionLength >= 4) {
                        buffer.skipBytes(3);
                        int remaining = sectionLength - 4;
                        boolean readable = true;
                        // Bit 128 marks the first fragment, which carries a 24-bit length that
                        // counts the 4 bytes of width and height; the bitmap buffer is sized to
                        // that length minus 4 and the section's remaining bytes drop to length -
                        // 11. A first fragment too short for these fields copies nothing.
                        if ((buffer.readUnsignedByte() & 128) != 0) {
                            int objectDataLength;
                            if (remaining >= 7 && (objectDataLength = buffer.readUnsignedInt24()) >= 4) {
                                cueBuilder.bitmapWidth = buffer.readUnsignedShort();
                                cueBuilder.bitmapHeight = buffer.readUnsignedShort();
                                bitmapData.resize(objectDataLength - 4);
                                remaining = sectionLength - 11;
                            } else {
                                readable = false;
                            }
                        }
                        int dataPosition = bitmapData.position;
                        int dataLimit = bitmapData.limit;
                        // Copies as much as both the section and the free buffer space allow, so
                        // fragments append until position reaches limit. Example: length 1004
                        // sizes a 1000-byte buffer; a first section of length 511 copies 500 and a
                        // continuation of length 504 copies the other 500.
                        if (readable && dataPosition < dataLimit && remaining > 0) {
                            int min = Math.min(remaining, dataLimit - dataPosition);
                            buffer.readBytes(bitmapData.data, dataPosition, min);
                            bitmapData.setPosition(dataPosition + min);
                        }
                    }
                } else if (sectionType == 22 && sectionLength >= 19) {
                    // Reads the plane size and the bitmap position; 19 bytes cover the four shorts
                    // and the 11 skipped bytes.
                    cueBuilder.planeWidth = buffer.readUnsignedShort();
                    cueBuilder.planeHeight = buffer.readUnsignedShort();
                    buffer.skipBytes(11);
                    cueBuilder.bitmapX = buffer.readUnsignedShort();
                    cueBuilder.bitmapY = buffer.readUnsignedShort();
                }
                // Jumping to the declared end makes each section consume exactly its length,
                // however much of it was read.
                buffer.setPosition(nextSectionPosition);
            }
            if (cue != null) {
                cues.add(cue);
            }
        }
        // The list may be empty when no end section completed a bitmap.
        output.accept(new TimedCues(-9223372036854775807L, -9223372036854775807L, cues));
    }

    @Override
    public void initialize(BigInteger order, SecureRandom random) {
        // This generator is seeded only through seed; this form always throws.
        throw new IllegalStateException("Operation not supported");
    }

    @Override
    public BigInteger nextRandomScalar() {
        byte[] key = (byte[]) this.context;
        byte[] value = (byte[]) this.store;
        Hmac hmac = (Hmac) this.delegate;
        BigInteger order = (BigInteger) this.extra;
        // Example: a 256-bit order needs 32 bytes; a zero order has bitLength 0, so it is given
        // one byte to keep the array non-empty.
        int byteLength = order.equals(BigIntegerUtils.ZERO) ? 1 : (order.bitLength() + 7) / 8;
        byte[] output = new byte[byteLength];
        while (true) {
            int i = 0;
            while (i < byteLength) {
                hmac.update(value, 0, value.length);
                hmac.doFinal(value, 0);
                int min = Math.min(byteLength - i, value.length);
                System.arraycopy(value, 0, output, i, min);
                i += min;
            }
            int outputBits = byteLength * 8;
            int orderBits = ((BigInteger) this.extra).bitLength();
            BigInteger candidate = new BigInteger(1, output);
            // Example: a 255-bit order gives 256 output bits, so the candidate is shifted right by
            // 1.
            if (outputBits > orderBits) {
                candidate = candidate.shiftRight(outputBits - orderBits);
            }
            if (candidate.signum() > 0 && candidate.compareTo((BigInteger) this.extra) < 0) {
                return candidate;
            }
            // The 0 byte is written through the HMAC's digest after the value, as in the first
            // round of seed.
            hmac.update(value, 0, value.length);
            Digest digest = hmac.digest;
            digest.update((byte) 0);
            hmac.doFinal(key, 0);
            hmac.init(new KeyParameter(key, 0, key.length));
            hmac.update(value, 0, value.length);
            hmac.doFinal(value, 0);
        }
    }

    @Override
    public void seed(BigInteger order, BigInteger secret, byte[] message) {
        byte[] key = (byte[]) this.context;
        byte[] value = (byte[]) this.store;
        Hmac hmac = (Hmac) this.delegate;
        Digest digest = hmac.digest;
        this.extra = order;
        int messageBits = message.length * 8;
        int orderBits = order.bitLength();
        BigInteger reduced = new BigInteger(1, message);
        // Truncating to the order's bit length leaves a value below twice the order, so one
        // subtraction reduces it. Example: a 48-byte message with a 256-bit order is shifted right
        // by 128 bits.
        if (messageBits > orderBits) {
            reduced = reduced.shiftRight(messageBits - orderBits);
        }
        if (reduced.compareTo(order) >= 0) {
            reduced = reduced.subtract(order);
        }
        int byteLength = order.equals(BigIntegerUtils.ZERO) ? 1 : (order.bitLength() + 7) / 8;
        // Both encodings are exactly byteLength bytes, so the HMAC input length depends only on
        // the order.
        byte[] secretBytes = BigIntegerUtils.asUnsignedByteArray(secret, byteLength);
        byte[] messageBytes = BigIntegerUtils.asUnsignedByteArray(reduced, byteLength);
        Arrays.fill(key, (byte) 0);
        Arrays.fill(value, (byte) 1);
        hmac.init(new KeyParameter(key, 0, key.length));
        hmac.update(value, 0, value.length);
        // Writes the separator byte through the HMAC's digest between the value and the secret
        // bytes.
        digest.update((byte) 0);
        hmac.update(secretBytes, 0, secretBytes.length);
        hmac.update(messageBytes, 0, messageBytes.length);
        hmac.doFinal(key, 0);
        hmac.init(new KeyParameter(key, 0, key.length));
        hmac.update(value, 0, value.length);
        hmac.doFinal(value, 0);
        hmac.update(value, 0, value.length);
        digest.update((byte) 1);
        hmac.update(secretBytes, 0, secretBytes.length);
        hmac.update(messageBytes, 0, messageBytes.length);
        hmac.doFinal(key, 0);
        hmac.init(new KeyParameter(key, 0, key.length));
        hmac.update(value, 0, value.length);
        hmac.doFinal(value, 0);
    }


    /**
     * Depth-first post-order walk that appends each node after all of its dependencies, so sorted
     * lists dependencies first; e.g. A depending on B gives [B, A]. Nodes already in sorted are
     * skipped by a linear search, nodes absent from the map count as leaves, and reaching a node
     * still in visiting reports a cycle through Faults.raise.
     */
    public void topologicalVisit(Object node, ArrayList sorted, HashSet visiting) {
        if (sorted.contains(node)) {
            return;
        }
        if (!visiting.contains(node)) {
            visiting.add(node);
            ArrayList dependencies = (ArrayList) ((CompactMap) this.context).get(node);
            if (dependencies != null) {
                int size = dependencies.size();
                for (int i = 0; i < size; i++) {
                    topologicalVisit(dependencies.get(i), sorted, visiting);
                }
            }
            // Removed before appending so the node can be reached again on another path without
            // looking like a cycle; sorted then skips it.
            visiting.remove(node);
            sorted.add(node);
            return;
        }
        Faults.raise("This graph contains cyclic dependencies");
    }

    public void releaseAll() {
        // Passes every value of the context map to Values.check.
        for (Object value : ((HashMap) this.context).values()) {
            Values.check(value);
        }
    }

    public ArrayList collectValues() {
        ArrayList values = new ArrayList();
        for (Object value : ((HashMap) this.context).values()) {
            Values.check(value);
            values.add(value);
        }
        return values;
    }

    public List snapshot() {
        // The unlocked emptiness check skips the lock when nothing is stored; the copy is taken
        // under the list's monitor. The empty case returns the immutable shared empty list.
        if (((ArrayList) this.delegate).isEmpty()) {
            return Collections.emptyList();
        }
        synchronized ((ArrayList) this.delegate) {
            return new ArrayList((ArrayList) this.delegate);
        }
    }

    /**
     * Returns the model stored under tag when it matches the requested class, otherwise creates
     * one through the factory and stores it. Lookup and creation both run under the extra monitor,
     * so concurrent calls for one tag create at most one model.
     */
    public StoredModel getOrCreateInstance(ClassReference classReference, String tag) {
        StoredModel model;
        synchronized ((ExtraKey) this.extra) {
            ModelStore modelStore = (ModelStore) this.delegate;
            // Calling getClass here throws a NullPointerException on a null reference before any
            // use.
            modelStore.getClass();

            model = modelStore.models.get(tag);
            Map map = ClassReference.FUNCTION_ARITIES;
            map.getClass();
            Number number = (Integer) map.get(classReference.javaClass);
            // Classes listed with a function arity are matched by arity, primitive classes through
            // their wrapper type, and other classes by isInstance, which is false for a missing
            // model, so that case falls through to creation.
            if (number != null ?
                    FunctionTypes.isFunctionOfArity(number.intValue(), model) :
                    (classReference.javaClass.isPrimitive() ?
                            Utils.objectType(Reflection.wrap(classReference.javaClass)) : classReference.javaClass).isInstance(model)) {
                ModelFactory factory = (ModelFactory) this.context;

                // A reused model is attached to the factory's saved-state registry and lifecycle
                // when the factory has a registry.
                if (factory instanceof SavedStateModelFactory) {
                    SavedStateModelFactory savedStateFactory = (SavedStateModelFactory) factory;

                    model.getClass();

                    StateRegistry registry = savedStateFactory.registry;
                    if (registry != null) {
                        LifecycleState lifecycle = savedStateFactory.lifecycle;
                        lifecycle.getClass();
                        SavedStateSupport.attach(model, lifecycle, registry);
                    }
                }
            } else {
                // The extras copy the defaults and add the tag under MODEL_KEY, so the factory
                // sees the key the model is stored under.
                MutableExtras creationExtras = new MutableExtras((Extras) this.store);
                creationExtras.map.put(Address.MODEL_KEY, tag);
                // A factory lacking a create overload throws AbstractMethodError, so the call
                // falls back from class reference with extras, to Java class with extras, to Java
                // class alone.
                try {
                    model = ((ModelFactory) this.context).create(classReference, creationExtras);
                } catch (AbstractMethodError unused) {
                    try {
                        model = ((ModelFactory) this.context).create(classReference.javaClass, creationExtras);
                    } catch (AbstractMethodError unusedAgain) {
                        model = ((ModelFactory) this.context).create(classReference.javaClass);
                    }
                }
                ModelStore targetStore = (ModelStore) this.delegate;
                targetStore.getClass();
                model.getClass();
                // A model of the wrong type under the same tag is replaced here and then cleared.
                StoredModel previous = targetStore.models.put(tag, model);
                if (previous != null) {
                    previous.clear();
                }
            }
        }
        return model;
    }

    /**
     * Recomputes a root from a signature over message: each chain continues from its signed digit
     * to the end, the chain ends are compressed into a leaf, and the leaf climbs treeHeight levels
     * along the authentication path.
     */
    public byte[] rootFromSignature(int index, TreeSignature signature, byte[] message, byte[] publicSeed, Address address) {
        HashParams treeParams = (HashParams) this.store;
        Address chainAddress = new Address(address);
        byte[] addressBytes = chainAddress.bytes;
        chainAddress.setType(0);
        chainAddress.setKeyPair(index);
        byte[] signatureBytes = signature.signature;
        byte[][] authPath = signature.authPath;
        ChainHasher hasher = (ChainHasher) this.extra;
        Address publicKeyAddress = new Address(chainAddress);
        HashParams params = hasher.params;
        int chainCount = params.chainCount;
        byte hashLength = params.hashLength;
        int[] lengths = new int[chainCount];
        hasher.toBaseW(message, 0, lengths, 0, params.messageChains);
        int checksum = 0;
        // The checksum adds up 15 minus each message digit.
        for (int i = 0; i < params.messageChains; i++) {
            checksum += 15 - lengths[i];
        }
        int checksumBits = params.checksumChains * params.logW;
        // Shifts the checksum left so its bits end on a byte boundary before the last bytes of the
        // 4-byte buffer are read. Example: 3 checksum chains with logW 4 give 12 bits, a shift of
        // 4 and 2 bytes starting at offset 2.
        int shiftedChecksum = checksum << (8 - (checksumBits % 8));
        int checksumBytes = (checksumBits + 7) / 8;
        byte[] checksumBuffer = new byte[4];
        Bytes.putInt(checksumBuffer, shiftedChecksum, 0);
        hasher.toBaseW(checksumBuffer, 4 - checksumBytes, lengths, params.messageChains, params.checksumChains);
        byte[] chainInput = new byte[hashLength];
        byte[][] chainEnds = new byte[chainCount][];
        for (int i = 0; i < chainCount; i++) {
            // Writes the chain index into the address bytes at offset 24, so each chain is hashed
            // under its own address.
            Bytes.putInt(addressBytes, i, 24);
            System.arraycopy(signatureBytes, i * hashLength, chainInput, 0, hashLength);
            int start = lengths[i];
            // Continues chain i from its signed digit for the remaining 15 - start steps.
            chainEnds[i] = hasher.chain(chainInput, start, 15 - start, publicSeed, chainAddress);
        }
        publicKeyAddress.setType(1);
        publicKeyAddress.setKeyPair(chainAddress.getKeyPair());
        byte[] node = params.compress(publicKeyAddress, publicSeed, Utils.concat(chainEnds));
        chainAddress.setType(2);
        chainAddress.setTreeIndex(index);
        int level = 0;
        while (level < treeParams.treeHeight) {
            chainAddress.setTreeHeight(level + 1);
            // Bit level of index gives the node's side: 0 makes it the left child with parent
            // index half the current one, 1 the right child with parent (current - 1) / 2.
            // Example: index 5 climbs right to 2, left to 1, right to 0.
            if (((1 << level) & index) == 0) {
                chainAddress.setTreeIndex(Bytes.getInt(addressBytes, 28) / 2);
                node = treeParams.hashPair(publicSeed, chainAddress, node, authPath[level]);
            } else {
                chainAddress.setTreeIndex((Bytes.getInt(addressBytes, 28) - 1) / 2);
                node = treeParams.hashPair(publicSeed, chainAddress, authPath[level], node);
            }
            level++;
        }
        return node;
    }

    /**
     * Signs message with the one-time key at leaf index: the authentication path is built from
     * sibling subtree roots, then each chain is advanced from its derived secret by its digit
     * value.
     */
    public TreeSignature sign(byte[] message, byte[] secretSeed, int index, byte[] publicSeed, Address address) {
        int treeHeight = ((HashParams) this.store).treeHeight;
        byte[][] authPath = new byte[treeHeight][];
        Address treeAddress = new Address(address);
        treeAddress.setType(2);
        byte[] sourceBytes = address.bytes;
        // The tree address takes its layer and tree from the caller's address bytes at offsets 0
        // and 8.
        treeAddress.setLayer(Bytes.getInt(sourceBytes, 0));
        treeAddress.setTree(Bytes.getLong(sourceBytes, 8));
        // Example for index 5: level 0 builds from start 4 with height 0, level 1 from 6 with
        // height 1, level 2 from 0 with height 2; each start is a multiple of 2^level, so
        // buildHashTree never returns null here.
        for (int level = 0; level < treeHeight; level++) {
            // Root of the sibling subtree at this level.
            authPath[level] = buildHashTree(secretSeed, ((index >>> level) ^ 1) << level, level, publicSeed, treeAddress);
        }
        Address keyPairAddress = new Address(address);
        keyPairAddress.setType(0);
        keyPairAddress.setKeyPair(index);
        ChainHasher hasher = (ChainHasher) this.extra;
        Address prfAddress = new Address(keyPairAddress);
        byte[] prfBytes = prfAddress.bytes;
        HashParams params = hasher.params;
        int chainCount = params.chainCount;
        byte checksumChains = params.checksumChains;
        int[] lengths = new int[chainCount];
        hasher.toBaseW(message, 0, lengths, 0, params.messageChains);
        int checksum = 0;
        for (int i = 0; i < params.messageChains; i++) {
            checksum += 15 - lengths[i];
        }
        byte logW = params.logW;
        // When logW is a multiple of 8 the checksum is used unshifted; otherwise it is aligned as
        // in rootFromSignature.
        int shiftedChecksum = logW % 8 != 0 ? checksum << (8 - ((checksumChains * logW) % 8)) : checksum;
        int checksumBytes = ((checksumChains * logW) + 7) / 8;
        byte[] checksumBuffer = new byte[4];
        Bytes.putInt(checksumBuffer, shiftedChecksum, 0);
        hasher.toBaseW(checksumBuffer, 4 - checksumBytes, lengths, params.messageChains, params.checksumChains);
        byte[][] signatureChains = new byte[chainCount][];
        for (int i = 0; i < chainCount; i++) {
            // The secret for chain i comes from address type 5, then the same address is set back
            // to type 0 for hashing the chain, so deriving and hashing use distinct addresses.
            prfAddress.setType(5);
            prfAddress.setKeyPair(keyPairAddress.getKeyPair());
            Bytes.putInt(prfBytes, i, 24);
            Bytes.putInt(prfBytes, 0, 28);
            byte[] secret = params.prf(prfAddress, publicSeed, secretSeed);
            prfAddress.setType(0);
            prfAddress.setKeyPair(keyPairAddress.getKeyPair());
            Bytes.putInt(prfBytes, i, 24);
            Bytes.putInt(prfBytes, 0, 28);
            // Advancing lengths[i] steps leaves 15 - lengths[i] steps for rootFromSignature to finish.
            signatureChains[i] = hasher.chain(secret, 0, lengths[i], publicSeed, prfAddress);
        }
        return new TreeSignature(Utils.concat(signatureChains), authPath);
    }

    /**
     * Computes the root of the subtree of the given height whose leftmost leaf is startIndex. Each
     * leaf is a one-time public key built from full 15-step chains and compressed; a stack then
     * merges nodes of equal height.
     */
    public byte[] buildHashTree(byte[] secretSeed, int startIndex, int height, byte[] publicSeed, Address address) {
        // startIndex must be a multiple of 2^height, otherwise null. Example: start 6 with height
        // 1 passes, but with height 2 it fails because 6 >>> 2 << 2 is 4.
        if ((startIndex >>> height) << height != startIndex) {
            return null;
        }
        LinkedList stack = new LinkedList();
        Address nodeAddress = new Address(address);
        for (int leaf = 0; leaf < (1 << height); leaf++) {
            nodeAddress.setType(0);
            int nodeIndex = startIndex + leaf;
            nodeAddress.setKeyPair(nodeIndex);
            ChainHasher hasher = (ChainHasher) this.extra;
            Address publicKeyAddress = new Address(nodeAddress);
            HashParams params = hasher.params;
            int chainCount = params.chainCount;
            byte[][] chainEnds = new byte[chainCount][];
            for (int chain = 0; chain < chainCount; chain++) {
                Address prfAddress = new Address(nodeAddress);
                byte[] prfBytes = prfAddress.bytes;
                prfAddress.setType(5);
                prfAddress.setKeyPair(nodeAddress.getKeyPair());
                Bytes.putInt(prfBytes, chain, 24);
                Bytes.putInt(prfBytes, 0, 28);
                byte[] secret = params.prf(prfAddress, publicSeed, secretSeed);
                prfAddress.setType(0);
                prfAddress.setKeyPair(nodeAddress.getKeyPair());
                Bytes.putInt(prfBytes, chain, 24);
                Bytes.putInt(prfBytes, 0, 28);
                chainEnds[chain] = hasher.chain(secret, 0, 15, publicSeed, prfAddress);
            }
            publicKeyAddress.setType(1);
            publicKeyAddress.setKeyPair(nodeAddress.getKeyPair());
            byte[] node = params.compress(publicKeyAddress, publicSeed, Utils.concat(chainEnds));
            nodeAddress.setType(2);
            nodeAddress.setTreeHeight(1);
            nodeAddress.setTreeIndex(nodeIndex);
            // Leaves count as height 1 on the stack, so with height 0 the single leaf is returned
            // unmerged.
            int nodeHeight = 1;
            // Merge with stacked nodes of equal height.
            while (!stack.isEmpty() && ((TreeNode) stack.get(0)).height == nodeHeight) {
                // A merge happens only when this node is a right child, so its parent index is
                // (index - 1) / 2. Example with height 2 from 0: leaves 0 and 1 merge into node 0,
                // leaves 2 and 3 into node 1, and those two into the root at index 0.
                nodeIndex = (nodeIndex - 1) / 2;
                nodeAddress.setTreeIndex(nodeIndex);
                TreeNode left = (TreeNode) stack.remove(0);
                node = ((HashParams) this.store).hashPair(publicSeed, nodeAddress, left.value, node);
                nodeHeight++;
                nodeAddress.setTreeHeight(nodeHeight);
            }
            // Pushed at the head, so the head is always the newest node with the smallest height.
            stack.add(0, new TreeNode(node, nodeHeight));
        }
        // After 2^height aligned leaves exactly one node, the root, remains.
        return ((TreeNode) stack.get(0)).value;
    }


}
