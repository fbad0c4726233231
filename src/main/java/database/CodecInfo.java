/*
 * Holds a codec string that serves as a callback's name and as the tag under which errors go to
 * the shared error reporter; the result and binder hooks do nothing. parseCodec derives that
 * string from two header bytes.
 */
package database;

import ads.ByteReader;
import ads.ResultCallback;

import services.ServiceRegistry;

import app.database.StatementBinder;

public final class CodecInfo implements NamedCallback, ResultCallback {
    public static CodecInfo cachedInstance = null;
    public String codec;

    public CodecInfo() {

    }
    public CodecInfo(String codec) {
        this.codec = codec;
    }
    /**
     * The int is ignored; parseCodec passes 0.
     */
    public CodecInfo(String codec, int unused) {
        this.codec = codec;
    }
    @Override
    public String getName() {
        return codec;
    }
    @Override
    public void onResult(Object obj) {
    }
    // Builds a codec string such as "dvhe.05.09" from the profile and level bits.
    public static CodecInfo parseCodec(final ByteReader reader) {
        String type;
        reader.skip(2);
        int profileByte = reader.readUnsignedByte();
        int profile = profileByte >> 1;
        // Example: bytes 0x10 and 0x60 give profile 8 and level 12, so the string is hev1.08.12.
        // Profiles other than 4, 5, 7, 8 and 9 yield null.
        int level = (reader.readUnsignedByte() >> 3) | ((profileByte & 1) << 5);
        if (!(profile == 4 || profile == 5 || profile == 7)) {
            if (profile == 8) {
                type = "hev1";
            } else if (profile != 9) {
                return null;
            } else {
                type = "avc3";
            }
        } else {
            type = "dvhe";
        }
        return new CodecInfo(type + ".0" + profile + (level < 10 ? ".0" : ".") + level, 0);
    }
    @Override
    public void setCallback(final StatementBinder statementBinder) {
    }
    @Override
    public void logError(final Throwable error) {
        ServiceRegistry.shared.errorReporter.report(codec, error);
    }
}
