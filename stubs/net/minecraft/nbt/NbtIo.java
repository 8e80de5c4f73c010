// Stand-in for Minecraft's NbtIo: only what the mod calls.
package net.minecraft.nbt;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/** Binary NBT: a root compound as id byte, empty name and payload; files plain or gzipped. */
public final class NbtIo {
    private NbtIo() {
    }

    public static void write(CompoundTag tag, Path path) throws IOException {
        try (OutputStream out = new BufferedOutputStream(Files.newOutputStream(path))) {
            write(tag, new DataOutputStream(out));
        }
    }

    public static CompoundTag read(Path path) throws IOException {
        try (InputStream in = new BufferedInputStream(Files.newInputStream(path))) {
            return read(new DataInputStream(in));
        }
    }

    public static void writeCompressed(CompoundTag tag, Path path) throws IOException {
        try (OutputStream out = new GZIPOutputStream(Files.newOutputStream(path))) {
            DataOutputStream data = new DataOutputStream(new BufferedOutputStream(out));
            write(tag, data);
            data.flush();
        }
    }

    public static CompoundTag readCompressed(Path path) throws IOException {
        try (InputStream in = new BufferedInputStream(new GZIPInputStream(Files.newInputStream(path)))) {
            return read(new DataInputStream(in));
        }
    }

    public static void write(CompoundTag tag, DataOutput output) throws IOException {
        writeUnnamedTag(tag, output);
    }

    public static CompoundTag read(DataInput input) throws IOException {
        Tag tag = readUnnamedTag(input);
        if (tag instanceof CompoundTag compound) {
            return compound;
        }
        throw new IOException("Root tag must be a named compound tag");
    }

    /** id byte, empty name, payload; a null tag is written as a lone TAG_END. */
    public static void writeUnnamedTag(Tag tag, DataOutput output) throws IOException {
        // The game has no null case here; its end tag is written as the id byte alone.
        if (tag == null) {
            output.writeByte(Tag.TAG_END);
            return;
        }
        output.writeByte(tag.getId());
        output.writeUTF("");
        tag.write(output);
    }

    /** Null for a lone TAG_END. */
    public static Tag readUnnamedTag(DataInput input) throws IOException {
        byte id = input.readByte();
        // The game returns its end tag instance here, not null.
        if (id == Tag.TAG_END) {
            return null;
        }
        input.readUTF();
        return readPayload(id, input, 0);
    }

    /**
     * Only depth is limited; no byte quota is charged, while the game's reads take an NbtAccounter
     * that can cap the bytes read.
     */
    static Tag readPayload(byte id, DataInput input, int depth) throws IOException {
        if (depth > 512) {
            throw new IOException("Tried to read NBT tag with too high complexity, depth > 512");
        }
        switch (id) {
            case Tag.TAG_BYTE:
                return ByteTag.valueOf(input.readByte());
            case Tag.TAG_SHORT:
                return ShortTag.valueOf(input.readShort());
            case Tag.TAG_INT:
                return IntTag.valueOf(input.readInt());
            case Tag.TAG_LONG:
                return LongTag.valueOf(input.readLong());
            case Tag.TAG_FLOAT:
                return FloatTag.valueOf(input.readFloat());
            case Tag.TAG_DOUBLE:
                return DoubleTag.valueOf(input.readDouble());
            case Tag.TAG_STRING:
                return StringTag.valueOf(input.readUTF());
            case Tag.TAG_INT_ARRAY: {
                int[] data = new int[input.readInt()];
                for (int i = 0; i < data.length; i++) {
                    data[i] = input.readInt();
                }
                return new IntArrayTag(data);
            }
            case Tag.TAG_LIST: {
                byte type = input.readByte();
                int size = input.readInt();
                ListTag list = new ListTag();
                for (int i = 0; i < size; i++) {
                    list.add(readPayload(type, input, depth + 1));
                }
                return list;
            }
            case Tag.TAG_COMPOUND: {
                CompoundTag compound = new CompoundTag();
                byte type;
                while ((type = input.readByte()) != Tag.TAG_END) {
                    String key = input.readUTF();
                    compound.put(key, readPayload(type, input, depth + 1));
                }
                return compound;
            }
            // Byte-array and long-array tags, which the game reads, also end here as unknown
            // types.
            default:
                throw new IOException("Unknown tag type " + id);
        }
    }
}
