/*
 * Rebuilds one AMQP response from frames using the RabbitMQ Java client's frame, method and header
 * classes. readState decodes a method frame into a Method and sets status to 2 when that method
 * carries content, or to 4 when it does not. readHeader then decodes the content header and loads
 * the body size into remaining, and readChunk stores body payloads while counting remaining down
 * until status reaches 4. The readers check only the frame type, not status, so whoever calls them
 * chooses the next reader from status. toByteArray joins the stored payloads into one array.
 */
package proto;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;

import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.UnexpectedFrameError;
import com.rabbitmq.client.UnknownClassOrMethodId;
import com.rabbitmq.client.impl.AMQContentHeader;
import com.rabbitmq.client.impl.AMQImpl;
import com.rabbitmq.client.impl.Frame;
import com.rabbitmq.client.impl.Method;
import com.rabbitmq.client.impl.MethodArgumentReader;
import com.rabbitmq.client.impl.ValueReader;

/**
 * 
 * ResponseBuffer assembles a response from Packets: a state Packet first, then, when the state
 * has a body, a header Packet followed by the data chunks.
 */
public final class ResponseBuffer {

    /**
     * One shared zero-length array, returned by toByteArray whenever length is 0, so an empty
     * response allocates nothing.
     */
    public static final byte[] EMPTY_BYTES = new byte[0];

    /**
     * Bytes still expected as chunks. readHeader sets it from the body size and readChunk
     * subtracts each chunk's size; status becomes 4 once it reaches zero or below.
     */
    public long remaining;
    /**
     * Null until readHeader succeeds; it then holds the decoded content properties, including the
     * body size that seeds remaining.
     */
    public AMQContentHeader header;
    // 1 = no state yet, 2 = waiting for the header, 3 = waiting for chunks, 4 = complete
    public int status;

    /**
     * The decoded method. It comes from the constructor or, after a call to readState, from the
     * last method frame; its hasContent() decides whether a header and body are expected.
     */
    public Method state;
    /**
     * Raw list of byte[] payloads in arrival order; readChunk never adds an empty array, and
     * toByteArray may collapse the list to a single joined array.
     */
    public final ArrayList chunks;
    /**
     * Sum of the lengths of all arrays in chunks, in bytes; toByteArray relies on it to size the
     * joined array and to detect the empty case.
     */
    public int length;


    /* constructor */

    /**
     * Instantiates a new ResponseBuffer.
     * 
     * @param state initial Method of this ResponseBuffer
     * 
     */
    public ResponseBuffer(Method state) {
        this.state = state;
        this.header = null;
        this.chunks = new ArrayList(2);
        this.length = 0;
        this.remaining = 0L;

        // Example: a null state gives 1, so readState comes next. A state whose hasContent() is
        // true gives 2 and waits for a header. Any other state gives 4 at once.
        this.status = (state == null ? 1 : (state.hasContent()? 2 : 4));
    }

    /**
     * Concatenates all internal chunks and return the resulting byte array.
     * 
     * @return The buffered data as a byte[], an empty array if nothing is currently buffered
     * 
     */
    public final byte[] toByteArray() {

        // Checked first, so an empty response, including one that never received a chunk, returns
        // the shared empty array without touching the list.
        if (length == 0) {
            return EMPTY_BYTES;
        }

        // A single chunk is returned as the very array readChunk stored, with no copy, so changes
        // to the result show up in the buffer.
        if (chunks.size() == 1) {
            return (byte[])chunks.get(0);
        }

        // Sized from length, which readChunk keeps equal to the total of all chunk lengths, so the
        // copies below fill the array exactly.
        byte[] result = new byte[length];

        int position = 0;

        for (Object item : chunks) {
            byte[] chunk = (byte[])item;

            // Each chunk lands right after the previous one. Example: chunks of 3 and 5 bytes are
            // copied to offsets 0 and 3, giving an 8-byte result.
            System.arraycopy(chunk, 0, result, position, chunk.length);

            position += chunk.length;
        }

        // Replacing the chunks with the joined array makes later calls take the single-chunk
        // branch and return the same array without copying again; length stays correct because the
        // byte total is unchanged.
        chunks.clear();
        chunks.add(result);

        return result;
    }


    /**
     * Takes one body frame, counts its payload against remaining and stores it. Example: with
     * remaining 10, a 4-byte payload leaves 6 and status 3; a following 6-byte payload leaves 0
     * and status 4.
     */
    public final void readChunk(Frame packet) {

        // Any frame that is not a body frame is rejected before state changes, with the expected
        // type carried in the error.
        if (packet.type != AMQP.FRAME_BODY) {
            throw new UnexpectedFrameError(packet, AMQP.FRAME_BODY);
        }

        byte[] binary = packet.getPayload();

        // remaining is a long, taken from the header's body size, while each payload length is an
        // int, so the subtraction is done in long arithmetic.
        this.remaining = (this.remaining - binary.length);
        // Status is updated before the checks below, so a zero-length payload still refreshes it
        // even though nothing is stored.
        this.status = (this.remaining <= 0? 4 : 3);

        if (this.remaining < 0) {
            throw new UnsupportedOperationException("%%%%%% FIXME unimplemented");
        }

        // Empty payloads are skipped here so chunks never holds a zero-length array and length is
        // not changed.
        if (binary.length == 0) {
            return;
        }

        // The payload array is kept by reference rather than copied; toByteArray later reads it
        // directly.
        this.chunks.add(binary);
        this.length = this.length + binary.length;
    }

    /**
     * Accepts only type 2 packets. The first two bytes are read as a big-endian short and must
     * equal 60, otherwise UnknownClassOrMethodId is thrown with -1 in place of a second code. Fewer
     * than two bytes raise EOFException from DataInputStream.
     */
    public final void readHeader(Frame packet) throws IOException {

        // Same guard as readChunk, but for header frames; the error reports the header type as the
        // one expected.
        if (packet.type != AMQP.FRAME_HEADER) {
            throw new UnexpectedFrameError(packet, AMQP.FRAME_HEADER);
        }

        // A DataInputStream over the payload gives big-endian reads, and the same stream is passed
        // on to BasicProperties so it continues where readShort stopped.
        byte[] header = packet.getPayload();
        DataInputStream din = new DataInputStream(new ByteArrayInputStream(header));

        short code = din.readShort();
        if (code != AMQImpl.Basic.INDEX) {
            throw new UnknownClassOrMethodId(code, -1);
        }

        // BasicProperties is handed the stream positioned just after the two code bytes.
        this.header = new AMQP.BasicProperties(din);

        // Example: a body size of 1000 gives status 3; chunks of 600 and 400 then bring remaining
        // to 400 and then 0, which sets status to 4.
        this.remaining = this.header.getBodySize();
        // A body size of zero or less completes the response at once, so no chunk packets are
        // expected.
        this.status = (this.remaining > 0 ? 3 : 4);
    }

    /**
     * Accepts only type 1 packets. The payload starts with two big-endian shorts, a unit code and
     * then an opcode, and the pair selects the state class. An unknown pair throws
     * UnknownClassOrMethodId carrying both codes.
     */
    public final void readState(Frame packet) throws IOException {

        // Only method frames are decoded here; anything else is rejected before the payload is
        // read, so state and status stay unchanged.
        if (packet.type != AMQP.FRAME_METHOD) {
            throw new UnexpectedFrameError(packet, AMQP.FRAME_METHOD);
        }

        byte[] binary = packet.getPayload();

        DataInputStream din = new DataInputStream(new ByteArrayInputStream(binary));

        // Both shorts are read before any dispatch. A payload shorter than four bytes makes
        // DataInputStream throw EOFException, leaving state and status as they were.
        short unitcode = din.readShort();
        short opcode = din.readShort();

        Method newState;

        // Each AMQImpl INDEX used as a case label must be a compile-time constant. The outer
        // switch picks the unit, and the inner switch picks the opcode within that unit.
        switch (unitcode) {
        case AMQImpl.Connection.INDEX:
            switch (opcode) {
            case 10:
                // Passing the reader to the constructor lets the method class read its own fields
                // from the rest of the payload, in the order it defines.
                newState = new AMQImpl.Connection.Start(new MethodArgumentReader(new ValueReader(din)));
                break;
            case 11: {
                MethodArgumentReader reader = new MethodArgumentReader(new ValueReader(din));
                // Java evaluates arguments left to right, so the four reads happen in argument
                // order; that order must match the field order on the wire, or each field would be
                // read from the wrong bytes.
                newState = new AMQImpl.Connection.StartOk(reader.readTable(), reader.readShortstr(), reader.readLongstr(), reader.readShortstr());
                break;
            }
            case 20:
                newState = new AMQImpl.Connection.Secure(new MethodArgumentReader(new ValueReader(din)));
                break;
            case 21:
                newState = new AMQImpl.Connection.SecureOk(new MethodArgumentReader(new ValueReader(din)).readLongstr());
                break;
            case 30:
                newState = new AMQImpl.Connection.Tune(new MethodArgumentReader(new ValueReader(din)));
                break;
            case 31: {
                MethodArgumentReader reader = new MethodArgumentReader(new ValueReader(din));
                // Read order short, long, short matches the argument order; swapping any two reads
                // would shift every later field.
                newState = new AMQImpl.Connection.TuneOk(reader.readShort(), reader.readLong(), reader.readShort());
                break;
            }
            case 40: {
                MethodArgumentReader reader = new MethodArgumentReader(new ValueReader(din));
                // Two short strings and then one bit, read in wire order through a single reader
                // that every read advances.
                newState = new AMQImpl.Connection.Open(reader.readShortstr(), reader.readShortstr(), reader.readBit());
                break;
            }
            case 41:
                newState = new AMQImpl.Connection.OpenOk(new MethodArgumentReader(new ValueReader(din)));
                break;
            case 50: {
                MethodArgumentReader reader = new MethodArgumentReader(new ValueReader(din));
                // The fields are read into locals in wire order (int, string, int, int), which is
                // also the constructor order.
                int replyCode = reader.readShort();
                String replyText = reader.readShortstr();
                int classId = reader.readShort();
                int methodId = reader.readShort();
                newState = new AMQImpl.Connection.Close(replyCode, replyText, classId, methodId);
                break;
            }
            case 51:
                new MethodArgumentReader(new ValueReader(din));
                newState = new AMQImpl.Connection.CloseOk();
                break;
            case 60:
                newState = new AMQImpl.Connection.Blocked(new MethodArgumentReader(new ValueReader(din)));
                break;
            case 61:
                new MethodArgumentReader(new ValueReader(din));
                newState = new AMQImpl.Connection.Unblocked();
                break;
            default:
                // An unknown opcode inside a known unit ends up here, and the exception carries
                // both codes; each unit's inner switch has the same default.
                throw new UnknownClassOrMethodId(unitcode, opcode);
            }
            break;
        case AMQImpl.Channel.INDEX:
            switch (opcode) {
            case 10:
                // Only the first short string of the payload is read and passed to the
                // constructor.
                newState = new AMQImpl.Channel.Open(new MethodArgumentReader(new ValueReader(din)).readShortstr());
                break;
            case 11:
                newState = new AMQImpl.Channel.OpenOk(new MethodArgumentReader(new ValueReader(din)));
                break;
            case 20:
                newState = new AMQImpl.Channel.Flow(new MethodArgumentReader(new ValueReader(din)));
                break;
            case 21:
                // One bit is read from the payload and passed to the constructor.
                newState = new AMQImpl.Channel.FlowOk(new MethodArgumentReader(new ValueReader(din)).readBit());
                break;
            case 40: {
                MethodArgumentReader reader = new MethodArgumentReader(new ValueReader(din));
                // Same pattern as unit 10, opcode 50: the reads keep wire order.
                int replyCode = reader.readShort();
                String replyText = reader.readShortstr();
                int classId = reader.readShort();
                int methodId = reader.readShort();
                newState = new AMQImpl.Channel.Close(replyCode, replyText, classId, methodId);
                break;
            }
            case 41:
                new MethodArgumentReader(new ValueReader(din));
                newState = new AMQImpl.Channel.CloseOk();
                break;
            default:
                throw new UnknownClassOrMethodId(unitcode, opcode);
            }
            break;
        case AMQImpl.Access.INDEX:
            switch (opcode) {
            case 10:
                newState = new AMQImpl.Access.Request(new MethodArgumentReader(new ValueReader(din)));
                break;
            case 11:
                newState = new AMQImpl.Access.RequestOk(new MethodArgumentReader(new ValueReader(din)));
                break;
            default:
                throw new UnknownClassOrMethodId(unitcode, opcode);
            }
            break;
        case AMQImpl.Exchange.INDEX:
            switch (opcode) {
            case 10: {
                MethodArgumentReader reader = new MethodArgumentReader(new ValueReader(din));
                // All nine fields come from one reader in argument order; the five readBit calls
                // are consecutive, so their relative order decides which argument each bit fills.
                newState = new AMQImpl.Exchange.Declare(reader.readShort(), reader.readShortstr(), reader.readShortstr(),
                        reader.readBit(), reader.readBit(), reader.readBit(), reader.readBit(),
                        reader.readBit(), reader.readTable());
                break;
            }
            case 11:
                new MethodArgumentReader(new ValueReader(din));
                newState = new AMQImpl.Exchange.DeclareOk();
                break;
            case 20:
                newState = new AMQImpl.Exchange.Delete(new MethodArgumentReader(new ValueReader(din)));
                break;
            case 21:
                new MethodArgumentReader(new ValueReader(din));
                newState = new AMQImpl.Exchange.DeleteOk();
                break;
            case 30:
                newState = new AMQImpl.Exchange.Bind(new MethodArgumentReader(new ValueReader(din)));
                break;
            case 31:
                new MethodArgumentReader(new ValueReader(din));
                newState = new AMQImpl.Exchange.BindOk();
                break;
            case 40:
                newState = new AMQImpl.Exchange.Unbind(new MethodArgumentReader(new ValueReader(din)));
                break;
            case 51:
                new MethodArgumentReader(new ValueReader(din));
                newState = new AMQImpl.Exchange.UnbindOk();
                break;
            default:
                throw new UnknownClassOrMethodId(unitcode, opcode);
            }
            break;
        case AMQImpl.Queue.INDEX:
            switch (opcode) {
            case 10: {
                MethodArgumentReader reader = new MethodArgumentReader(new ValueReader(din));
                // Like the exchange declare above, but with one short string before five bits, all
                // read in argument order from one shared reader.
                newState = new AMQImpl.Queue.Declare(reader.readShort(), reader.readShortstr(), reader.readBit(),
                        reader.readBit(), reader.readBit(), reader.readBit(), reader.readBit(),
                        reader.readTable());
                break;
            }
            case 11:
                newState = new AMQImpl.Queue.DeclareOk(new MethodArgumentReader(new ValueReader(din)));
                break;
            case 20: {
                MethodArgumentReader reader = new MethodArgumentReader(new ValueReader(din));
                // Three short strings, then one bit, then a table, read left to right; the table
                // comes last because it is the last field in the payload.
                newState = new AMQImpl.Queue.Bind(reader.readShort(), reader.readShortstr(), reader.readShortstr(),
                        reader.readShortstr(), reader.readBit(), reader.readTable());
                break;
            }
            case 21:
                new MethodArgumentReader(new ValueReader(din));
                newState = new AMQImpl.Queue.BindOk();
                break;
            case 30:
                newState = new AMQImpl.Queue.Purge(new MethodArgumentReader(new ValueReader(din)));
                break;
            case 31:
                newState = new AMQImpl.Queue.PurgeOk(new MethodArgumentReader(new ValueReader(din)));
                break;
            case 40:
                newState = new AMQImpl.Queue.Delete(new MethodArgumentReader(new ValueReader(din)));
                break;
            case 41:
                newState = new AMQImpl.Queue.DeleteOk(new MethodArgumentReader(new ValueReader(din)));
                break;
            case 50:
                newState = new AMQImpl.Queue.Unbind(new MethodArgumentReader(new ValueReader(din)));
                break;
            case 51:
                new MethodArgumentReader(new ValueReader(din));
                newState = new AMQImpl.Queue.UnbindOk();
                break;
            default:
                throw new UnknownClassOrMethodId(unitcode, opcode);
            }
            break;
        case AMQImpl.Basic.INDEX:
            switch (opcode) {
            case 10: {
                MethodArgumentReader reader = new MethodArgumentReader(new ValueReader(din));
                // Note the long comes first here, before the short and the bit, unlike most other
                // explicit reads in this switch.
                newState = new AMQImpl.Basic.Qos(reader.readLong(), reader.readShort(), reader.readBit());
                break;
            }
            case 11:
                new MethodArgumentReader(new ValueReader(din));
                newState = new AMQImpl.Basic.QosOk();
                break;
            case 20: {
                MethodArgumentReader reader = new MethodArgumentReader(new ValueReader(din));
                // Two short strings, then four bits, then a table, all read in argument order from
                // the same reader.
                newState = new AMQImpl.Basic.Consume(reader.readShort(), reader.readShortstr(), reader.readShortstr(),
                        reader.readBit(), reader.readBit(), reader.readBit(), reader.readBit(),
                        reader.readTable());
                break;
            }
            case 21:
                newState = new AMQImpl.Basic.ConsumeOk(new MethodArgumentReader(new ValueReader(din)));
                break;
            case 30:
                newState = new AMQImpl.Basic.Cancel(new MethodArgumentReader(new ValueReader(din)));
                break;
            case 31:
                newState = new AMQImpl.Basic.CancelOk(new MethodArgumentReader(new ValueReader(din)));
                break;
            case 40:
                newState = new AMQImpl.Basic.Publish(new MethodArgumentReader(new ValueReader(din)));
                break;
            case 50:
                newState = new AMQImpl.Basic.Return(new MethodArgumentReader(new ValueReader(din)));
                break;
            case 60: {
                MethodArgumentReader reader = new MethodArgumentReader(new ValueReader(din));
                // A long-long sits between the first short string and the bit; its position in the
                // argument list fixes where it is read from.
                newState = new AMQImpl.Basic.Deliver(reader.readShortstr(), reader.readLonglong(), reader.readBit(),
                        reader.readShortstr(), reader.readShortstr());
                break;
            }
            case 70:
                newState = new AMQImpl.Basic.Get(new MethodArgumentReader(new ValueReader(din)));
                break;
            case 71:
                newState = new AMQImpl.Basic.GetOk(new MethodArgumentReader(new ValueReader(din)));
                break;
            case 72:
                newState = new AMQImpl.Basic.GetEmpty(new MethodArgumentReader(new ValueReader(din)));
                break;
            case 80: {
                MethodArgumentReader reader = new MethodArgumentReader(new ValueReader(din));
                // A long-long followed by one bit, in argument order.
                newState = new AMQImpl.Basic.Ack(reader.readLonglong(), reader.readBit());
                break;
            }
            case 90:
                newState = new AMQImpl.Basic.Reject(new MethodArgumentReader(new ValueReader(din)));
                break;
            case 100:
                newState = new AMQImpl.Basic.RecoverAsync(new MethodArgumentReader(new ValueReader(din)));
                break;
            case 110:
                newState = new AMQImpl.Basic.Recover(new MethodArgumentReader(new ValueReader(din)));
                break;
            case 111:
                new MethodArgumentReader(new ValueReader(din));
                newState = new AMQImpl.Basic.RecoverOk();
                break;
            case 120:
                newState = new AMQImpl.Basic.Nack(new MethodArgumentReader(new ValueReader(din)));
                break;
            default:
                throw new UnknownClassOrMethodId(unitcode, opcode);
            }
            break;
        case AMQImpl.Confirm.INDEX:
            switch (opcode) {
            case 10:
                // Single-bit payload, read and passed to the constructor as one value.
                newState = new AMQImpl.Confirm.Select(new MethodArgumentReader(new ValueReader(din)).readBit());
                break;
            case 11:
                new MethodArgumentReader(new ValueReader(din));
                newState = new AMQImpl.Confirm.SelectOk();
                break;
            default:
                throw new UnknownClassOrMethodId(unitcode, opcode);
            }
            break;
        case AMQImpl.Tx.INDEX:
            switch (opcode) {
            case 10:
                new MethodArgumentReader(new ValueReader(din));
                // The states in this unit take no arguments, so their constructors receive nothing
                // from the payload.
                newState = new AMQImpl.Tx.Select();
                break;
            case 11:
                new MethodArgumentReader(new ValueReader(din));
                newState = new AMQImpl.Tx.SelectOk();
                break;
            case 20:
                new MethodArgumentReader(new ValueReader(din));
                newState = new AMQImpl.Tx.Commit();
                break;
            case 21:
                new MethodArgumentReader(new ValueReader(din));
                newState = new AMQImpl.Tx.CommitOk();
                break;
            case 30:
                new MethodArgumentReader(new ValueReader(din));
                newState = new AMQImpl.Tx.Rollback();
                break;
            case 31:
                new MethodArgumentReader(new ValueReader(din));
                newState = new AMQImpl.Tx.RollbackOk();
                break;
            default:
                throw new UnknownClassOrMethodId(unitcode, opcode);
            }
            break;
        // A unit code that matches no case throws here with both codes, before state is touched.
        default:
            throw new UnknownClassOrMethodId(unitcode, opcode);
        }

        // Only state and status change here; header, chunks, length and remaining keep the values
        // they had before this call.
        this.state = newState;
        // A content-bearing method moves to 2, so a header frame is expected next; any other
        // method completes the response at 4.
        this.status = (newState.hasContent() ? 2 : 4);
    }
}
