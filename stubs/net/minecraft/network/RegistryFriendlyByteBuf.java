// Stand-in for Minecraft's RegistryFriendlyByteBuf: bytes written at one end and read from the
// other, in the game's formats (VarInt, UTF-8 with its byte length, big-endian long).
package net.minecraft.network;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import net.minecraft.resources.Identifier;

public class RegistryFriendlyByteBuf {

    private byte[] data;
    private int writerIndex;
    private int readerIndex;

    /**
     * Minecraft's buffer wraps a Netty ByteBuf with registry access, and this one needs neither.
     */
    public RegistryFriendlyByteBuf() {
        this(new byte[0]);
    }

    public RegistryFriendlyByteBuf(byte[] bytes) {
        this.data = Arrays.copyOf(bytes, Math.max(16, bytes.length));
        this.writerIndex = bytes.length;
    }

    /** The bytes written and not read yet. */
    public byte[] toByteArray() {
        return Arrays.copyOfRange(data, readerIndex, writerIndex);
    }

    public void writeByte(int value) {
        if (writerIndex == data.length) {
            data = Arrays.copyOf(data, data.length * 2);
        }
        data[writerIndex++] = (byte) value;
    }

    public byte readByte() {
        if (readerIndex >= writerIndex) {
            throw new IndexOutOfBoundsException("readerIndex(" + readerIndex + ") + length(1) exceeds writerIndex(" + writerIndex + ")");
        }
        return data[readerIndex++];
    }

    public void writeBoolean(boolean value) {
        writeByte(value ? 1 : 0);
    }

    public boolean readBoolean() {
        return readByte() != 0;
    }

    public void writeVarInt(int value) {
        while ((value & ~0x7F) != 0) {
            writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        writeByte(value);
    }

    public int readVarInt() {
        int value = 0;
        int shift = 0;
        byte b;
        do {
            if (shift >= 35) {
                throw new RuntimeException("VarInt too big");
            }
            b = readByte();
            value |= (b & 0x7F) << shift;
            shift += 7;
        } while ((b & 0x80) != 0);
        return value;
    }

    public void writeLong(long value) {
        for (int shift = 56; shift >= 0; shift -= 8) {
            writeByte((int) (value >>> shift));
        }
    }

    public long readLong() {
        long value = 0;
        for (int i = 0; i < 8; i++) {
            value = (value << 8) | (readByte() & 0xFF);
        }
        return value;
    }

    /**
     * No length cap, unlike Minecraft's writeUtf and readUtf, which refuse strings over 32767
     * characters.
     */
    public void writeUtf(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        writeVarInt(bytes.length);
        for (byte b : bytes) {
            writeByte(b);
        }
    }

    public String readUtf() {
        int length = readVarInt();
        if (length < 0 || readerIndex + length > writerIndex) {
            throw new IndexOutOfBoundsException("String of " + length + " bytes exceeds the buffer");
        }
        String text = new String(data, readerIndex, length, StandardCharsets.UTF_8);
        readerIndex += length;
        return text;
    }

    public void writeIdentifier(Identifier id) {
        writeUtf(id.toString());
    }

    public Identifier readIdentifier() {
        return Identifier.parse(readUtf());
    }
}
