package proto;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;

import wire.HeaderReader;
import wire.UnexpectedPacketException;
import wire.UnknownCodeException;

/**
 * 
 * ResponseBuffer assembles a response from Packets: a state Packet first, then, when the state
 * has a body, a header Packet followed by the data chunks.
 */
public final class ResponseBuffer {

    /**
     * Shared zero-length result, so toByteArray allocates nothing when no bytes are buffered. It
     * cannot be written to, so handing the same instance to every caller is harmless.
     */
    public static final byte[] EMPTY_BYTES = new byte[0];

    /**
     * Bytes still expected as chunks. readHeader sets it from contentLength and readChunk
     * subtracts each chunk's size; status becomes 4 once it reaches zero or below.
     */
    public long remaining;
    public Header header;
    // 1 = no state yet, 2 = waiting for the header, 3 = waiting for chunks, 4 = complete
    public int status;

    /**
     * None of the read methods checks status itself; the caller picks readState, readHeader or
     * readChunk from status, and each method only checks the packet type.
     */
    public ProtocolState state;
    /**
     * Raw list that only ever holds byte[]; toByteArray casts every element back to byte[].
     */
    public final ArrayList chunks;
    /**
     * Sum of the lengths of all arrays in chunks. Zero-length chunks are never added, so length 0
     * means the list is empty.
     */
    public int length;


    /* constructor */

    /**
     * Instantiates a new ResponseBuffer.
     * 
     * @param state initial ProtocolState of this ResponseBuffer
     * 
     */
    public ResponseBuffer(ProtocolState state) {
        this.state = state;
        this.header = null;
        this.chunks = new ArrayList(2);
        this.length = 0;
        this.remaining = 0L;

        // A null state waits for readState (1). A state with a body waits for the header (2). Any
        // other state is already complete (4).
        this.status = (state == null ? 1 : (state.hasBody()? 2 : 4));
    }

    /**
     * Concatenates all internal chunks and return the resulting byte array.
     * 
     * @return The buffered data as a byte[], an empty array if nothing is currently buffered
     * 
     */
    public final byte[] toByteArray() {

        // Checked before the list so that an empty buffer returns the shared empty array.
        if (length == 0) {
            return EMPTY_BYTES;
        }

        // A single chunk is returned without copying, so the caller and this buffer share one
        // array and writes through either are seen by both.
        if (chunks.size() == 1) {
            return (byte[])chunks.get(0);
        }

        // Chunks are copied in arrival order. For example, chunks of 3 and 5 bytes give an 8-byte
        // result with the second chunk starting at position 3.
        byte[] result = new byte[length];

        int position = 0;

        for (Object item : chunks) {
            byte[] chunk = (byte[])item;

            System.arraycopy(chunk, 0, result, position, chunk.length);

            position += chunk.length;
        }

        // The list is replaced by the merged array, with length unchanged. A repeat call then
        // takes the single-chunk path and returns the same array without copying again, and later
        // chunks are appended after it.
        chunks.clear();
        chunks.add(result);

        return result;
    }


    /**
     * Accepts only type 3 packets. The bytes come from data when set, otherwise from the packet's
     * buffer.
     */
    public final void readChunk(Packet packet) {

        if (packet.type != 3) {
            throw new UnexpectedPacketException(packet, 3);
        }

        byte[] binary = (packet.data != null ? packet.data : packet.buffer.toByteArray());

        // Status is recomputed on every chunk. For example, remaining 10 and a 4-byte chunk leave
        // 6 with status 3; a following 6-byte chunk leaves 0 with status 4.
        this.remaining = (this.remaining - binary.length);
        this.status = (this.remaining <= 0? 4 : 3);

        if (this.remaining < 0) {
            throw new UnsupportedOperationException("%%%%%% FIXME unimplemented");
        }

        // An empty chunk still counts toward status above but is not stored, which keeps length
        // and chunks in step.
        if (binary.length == 0) {
            return;
        }

        this.chunks.add(binary);
        this.length = this.length + binary.length;
    }

    /**
     * Accepts only type 2 packets. The first two bytes are read as a big-endian short and must
     * equal 60, otherwise UnknownCodeException is thrown with -1 in place of a second code. Fewer
     * than two bytes raise EOFException from DataInputStream.
     */
    public final void readHeader(Packet packet) throws IOException {

        if (packet.type != 2) {
            throw new UnexpectedPacketException(packet, 2);
        }

        byte[] header = (packet.data != null ? packet.data : packet.buffer.toByteArray());
        DataInputStream din = new DataInputStream(new ByteArrayInputStream(header));

        short code = din.readShort();
        if (code != 60) {
            throw new UnknownCodeException(code, -1);
        }

        // HeaderReader is handed the stream positioned just after the two code bytes.
        HeaderReader hr = new HeaderReader(din);
        this.header = hr;

        this.remaining = this.header.contentLength;
        // A contentLength of zero or less completes the response at once, so no chunk packets are
        // expected.
        this.status = (this.remaining > 0 ? 3 : 4);
    }

    /**
     * Accepts only type 1 packets. The payload starts with two big-endian shorts, a unit code and
     * then an opcode, and the pair selects the state class. An unknown pair throws
     * UnknownCodeException carrying both codes.
     */
    public final void readState(Packet packet) throws IOException {

        if (packet.type != 1) {
            throw new UnexpectedPacketException(packet, 1);
        }

        byte[] binary = (packet.data != null ? packet.data : packet.buffer.toByteArray());

        ByteArrayInputStream bin = new ByteArrayInputStream(binary);
        DataInputStream din = new DataInputStream(bin);

        short unitcode = din.readShort();
        short opcode = din.readShort();

        ProtocolState newState;

        // Every branch wraps din after the two code shorts have been consumed, so each reader
        // starts at the fifth byte of the payload.
        switch (unitcode) {
        case 10:
            switch (opcode) {
            case 10:
                newState = new State10_10(new PayloadReader(new android.arch.lifecycle.j(12, din)));
                break;
            case 11: {
                PayloadReader reader = new PayloadReader(new android.arch.lifecycle.j(12, din));
                // Java evaluates arguments left to right, so the order of reader calls in a
                // constructor argument list is the order the fields are read from the payload.
                // Reordering the arguments changes what is decoded.
                newState = new State10_11(reader.readMap(), reader.readString(), reader.readEntry(), reader.readString());
                break;
            }
            case 20:
                newState = new State10_20(new PayloadReader(new android.arch.lifecycle.j(12, din)));
                break;
            case 21:
                newState = new State10_21(new PayloadReader(new android.arch.lifecycle.j(12, din)).readEntry());
                break;
            case 30:
                newState = new State10_30(new PayloadReader(new android.arch.lifecycle.j(12, din)));
                break;
            case 31: {
                PayloadReader reader = new PayloadReader(new android.arch.lifecycle.j(12, din));
                newState = new State10_31(reader.readInt(), reader.readNumber(), reader.readInt());
                break;
            }
            case 40: {
                PayloadReader reader = new PayloadReader(new android.arch.lifecycle.j(12, din));
                newState = new State10_40(reader.readString(), reader.readString(), reader.readBoolean());
                break;
            }
            case 41:
                newState = new State10_41(new PayloadReader(new android.arch.lifecycle.j(12, din)));
                break;
            case 50: {
                PayloadReader reader = new PayloadReader(new android.arch.lifecycle.j(12, din));
                // The fields are read into locals because the wire order (int, string, int, int)
                // differs from the constructor order, which takes the string last.
                int first = reader.readInt();
                String text = reader.readString();
                int second = reader.readInt();
                int third = reader.readInt();
                newState = new State10_50(first, second, third, text);
                break;
            }
            case 51:
                new PayloadReader(new android.arch.lifecycle.j(12, din));
                newState = new State10_51();
                break;
            case 60:
                newState = new State10_60(new PayloadReader(new android.arch.lifecycle.j(12, din)));
                break;
            case 61:
                new PayloadReader(new android.arch.lifecycle.j(12, din));
                newState = new State10_61(0);
                break;
            default:
                throw new UnknownCodeException(unitcode, opcode);
            }
            break;
        case 20:
            switch (opcode) {
            case 10:
                newState = new State20_10(new PayloadReader(new android.arch.lifecycle.j(12, din)).readString());
                break;
            case 11:
                newState = new State20_11(new PayloadReader(new android.arch.lifecycle.j(12, din)));
                break;
            case 20:
                newState = new State20_20(new PayloadReader(new android.arch.lifecycle.j(12, din)));
                break;
            case 21:
                newState = new State20_21(new PayloadReader(new android.arch.lifecycle.j(12, din)).readBoolean());
                break;
            case 40: {
                PayloadReader reader = new PayloadReader(new android.arch.lifecycle.j(12, din));
                // Same pattern as unit 10, opcode 50: the reads keep wire order and the string is
                // passed last.
                int first = reader.readInt();
                String text = reader.readString();
                int second = reader.readInt();
                int third = reader.readInt();
                newState = new State20_40(first, second, third, text);
                break;
            }
            case 41:
                new PayloadReader(new android.arch.lifecycle.j(12, din));
                newState = new State20_41();
                break;
            default:
                throw new UnknownCodeException(unitcode, opcode);
            }
            break;
        case 30:
            switch (opcode) {
            case 10:
                newState = new State30_10(new PayloadReader(new android.arch.lifecycle.j(12, din)));
                break;
            case 11:
                newState = new State30_11(new PayloadReader(new android.arch.lifecycle.j(12, din)));
                break;
            default:
                throw new UnknownCodeException(unitcode, opcode);
            }
            break;
        case 40:
            switch (opcode) {
            case 10: {
                PayloadReader reader = new PayloadReader(new android.arch.lifecycle.j(12, din));
                newState = new State40_10(reader.readInt(), reader.readString(), reader.readString(),
                        reader.readBoolean(), reader.readBoolean(), reader.readBoolean(), reader.readBoolean(),
                        reader.readBoolean(), reader.readMap());
                break;
            }
            case 11:
                new PayloadReader(new android.arch.lifecycle.j(12, din));
                newState = new State40_11();
                break;
            case 20:
                newState = new State40_20(new PayloadReader(new android.arch.lifecycle.j(12, din)));
                break;
            case 21:
                new PayloadReader(new android.arch.lifecycle.j(12, din));
                newState = new State40_21(0);
                break;
            case 30:
                newState = new State40_30(new PayloadReader(new android.arch.lifecycle.j(12, din)));
                break;
            case 31:
                new PayloadReader(new android.arch.lifecycle.j(12, din));
                newState = new State40_31(0);
                break;
            case 40:
                newState = new State40_40(new PayloadReader(new android.arch.lifecycle.j(12, din)));
                break;
            case 51:
                new PayloadReader(new android.arch.lifecycle.j(12, din));
                newState = new State40_51(0);
                break;
            default:
                throw new UnknownCodeException(unitcode, opcode);
            }
            break;
        case 50:
            switch (opcode) {
            case 10: {
                PayloadReader reader = new PayloadReader(new android.arch.lifecycle.j(12, din));
                newState = new State50_10(reader.readInt(), reader.readString(), reader.readBoolean(),
                        reader.readBoolean(), reader.readBoolean(), reader.readBoolean(), reader.readBoolean(),
                        reader.readMap());
                break;
            }
            case 11:
                newState = new State50_11(new PayloadReader(new android.arch.lifecycle.j(12, din)));
                break;
            case 20: {
                PayloadReader reader = new PayloadReader(new android.arch.lifecycle.j(12, din));
                newState = new State50_20(reader.readInt(), reader.readString(), reader.readString(),
                        reader.readString(), reader.readBoolean(), reader.readMap());
                break;
            }
            case 21:
                new PayloadReader(new android.arch.lifecycle.j(12, din));
                newState = new State50_21();
                break;
            case 30:
                newState = new State50_30(new PayloadReader(new android.arch.lifecycle.j(12, din)));
                break;
            case 31:
                newState = new State50_31(new PayloadReader(new android.arch.lifecycle.j(12, din)));
                break;
            case 40:
                newState = new State50_40(new PayloadReader(new android.arch.lifecycle.j(12, din)));
                break;
            case 41:
                newState = new State50_41(new PayloadReader(new android.arch.lifecycle.j(12, din)));
                break;
            case 50:
                newState = new State50_50(new PayloadReader(new android.arch.lifecycle.j(12, din)));
                break;
            case 51:
                new PayloadReader(new android.arch.lifecycle.j(12, din));
                newState = new State50_51(0);
                break;
            default:
                throw new UnknownCodeException(unitcode, opcode);
            }
            break;
        case 60:
            switch (opcode) {
            case 10: {
                PayloadReader reader = new PayloadReader(new android.arch.lifecycle.j(12, din));
                newState = new State60_10(reader.readNumber(), reader.readInt(), reader.readBoolean());
                break;
            }
            case 11:
                new PayloadReader(new android.arch.lifecycle.j(12, din));
                newState = new State60_11(0);
                break;
            case 20: {
                PayloadReader reader = new PayloadReader(new android.arch.lifecycle.j(12, din));
                newState = new State60_20(reader.readInt(), reader.readString(), reader.readString(),
                        reader.readBoolean(), reader.readBoolean(), reader.readBoolean(), reader.readBoolean(),
                        reader.readMap());
                break;
            }
            case 21:
                newState = new State60_21(new PayloadReader(new android.arch.lifecycle.j(12, din)));
                break;
            case 30:
                newState = new State60_30(new PayloadReader(new android.arch.lifecycle.j(12, din)));
                break;
            case 31:
                newState = new State60_31(new PayloadReader(new android.arch.lifecycle.j(12, din)));
                break;
            case 40:
                newState = new State60_40(new PayloadReader(new android.arch.lifecycle.j(12, din)));
                break;
            case 50:
                newState = new State60_50(new PayloadReader(new android.arch.lifecycle.j(12, din)));
                break;
            case 60: {
                PayloadReader reader = new PayloadReader(new android.arch.lifecycle.j(12, din));
                newState = new State60_60(reader.readString(), reader.readLong(), reader.readBoolean(),
                        reader.readString(), reader.readString());
                break;
            }
            case 70:
                newState = new State60_70(new PayloadReader(new android.arch.lifecycle.j(12, din)));
                break;
            case 71:
                newState = new State60_71(new PayloadReader(new android.arch.lifecycle.j(12, din)));
                break;
            case 72:
                newState = new State60_72(new PayloadReader(new android.arch.lifecycle.j(12, din)));
                break;
            case 80: {
                PayloadReader reader = new PayloadReader(new android.arch.lifecycle.j(12, din));
                newState = new State60_80(reader.readLong(), reader.readBoolean());
                break;
            }
            case 90:
                newState = new State60_90(new PayloadReader(new android.arch.lifecycle.j(12, din)));
                break;
            case 100:
                newState = new State60_100(new PayloadReader(new android.arch.lifecycle.j(12, din)));
                break;
            case 110:
                newState = new State60_110(new PayloadReader(new android.arch.lifecycle.j(12, din)));
                break;
            case 111:
                new PayloadReader(new android.arch.lifecycle.j(12, din));
                newState = new State60_111(0);
                break;
            case 120:
                newState = new State60_120(new PayloadReader(new android.arch.lifecycle.j(12, din)));
                break;
            default:
                throw new UnknownCodeException(unitcode, opcode);
            }
            break;
        case 85:
            switch (opcode) {
            case 10:
                newState = new State85_10(new PayloadReader(new android.arch.lifecycle.j(12, din)).readBoolean());
                break;
            case 11:
                new PayloadReader(new android.arch.lifecycle.j(12, din));
                newState = new State85_11();
                break;
            default:
                throw new UnknownCodeException(unitcode, opcode);
            }
            break;
        case 90:
            switch (opcode) {
            case 10:
                new PayloadReader(new android.arch.lifecycle.j(12, din));
                newState = new State90_10(0);
                break;
            case 11:
                new PayloadReader(new android.arch.lifecycle.j(12, din));
                newState = new State90_11();
                break;
            case 20:
                new PayloadReader(new android.arch.lifecycle.j(12, din));
                newState = new State90_20(0);
                break;
            case 21:
                new PayloadReader(new android.arch.lifecycle.j(12, din));
                newState = new State90_21(0);
                break;
            case 30:
                new PayloadReader(new android.arch.lifecycle.j(12, din));
                newState = new State90_30(0);
                break;
            case 31:
                new PayloadReader(new android.arch.lifecycle.j(12, din));
                newState = new State90_31(0);
                break;
            default:
                throw new UnknownCodeException(unitcode, opcode);
            }
            break;
        default:
            throw new UnknownCodeException(unitcode, opcode);
        }

        // state and status change only after a state has been fully built, so an exception during
        // decoding leaves both as they were. A state with a body waits for the header (2);
        // otherwise the response is complete (4).
        this.state = newState;
        this.status = (newState.hasBody() ? 2 : 4);
    }
}
