/*
 * Drives a ResponseBuffer through AMQP frames and checks its status after each step. The first
 * test sends a Basic.Deliver method frame, then a content header that declares an 8-byte body,
 * then two body frames whose bytes are joined. The second test feeds two frames the buffer must
 * refuse and checks that status ends at 1.
 */
package proto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.UnexpectedFrameError;
import com.rabbitmq.client.UnknownClassOrMethodId;
import com.rabbitmq.client.impl.AMQImpl;
import com.rabbitmq.client.impl.Frame;

import org.junit.Test;

public class ResponseBufferTest {

    @Test
    public void methodHeaderAndBodyChunksAssembleOneResponse() throws Exception {
        ResponseBuffer buffer = new ResponseBuffer(null);
        // Deliver's arguments are the consumer tag, the delivery tag, the redelivered flag, the
        // exchange and the routing key. toFrame(1) puts it on channel 1.
        buffer.readState(new AMQImpl.Basic.Deliver("consumer", 7L, true, "epg", "live.1").toFrame(1));
        assertEquals(2, buffer.status);
        AMQImpl.Basic.Deliver deliver = (AMQImpl.Basic.Deliver) buffer.state;
        assertEquals("consumer", deliver.getConsumerTag());
        assertEquals(7L, deliver.getDeliveryTag());
        assertEquals(true, deliver.getRedelivered());
        assertEquals("live.1", deliver.getRoutingKey());

        // toFrame(1, 8) means channel 1 and a body size of 8, which matches the 3 + 5 bytes of the
        // two body frames below.
        buffer.readHeader(new AMQP.BasicProperties.Builder().contentType("text/plain").build().toFrame(1, 8));
        assertEquals(3, buffer.status);
        assertEquals("text/plain", ((AMQP.BasicProperties) buffer.header).getContentType());

        buffer.readChunk(new Frame(3, 1, "abc".getBytes("UTF-8")));
        // Status stays 3 after 3 of the 8 bytes. It moves to 4 only once 3 + 5 = 8 bytes have
        // arrived.
        assertEquals(3, buffer.status);
        buffer.readChunk(new Frame(3, 1, "defgh".getBytes("UTF-8")));
        assertEquals(4, buffer.status);
        assertArrayEquals("abcdefgh".getBytes("UTF-8"), buffer.toByteArray());
    }

    @Test
    public void unknownClassIdAndUnexpectedFrameTypeAreRefused() throws Exception {
        ResponseBuffer buffer = new ResponseBuffer(null);
        try {
            // The payload opens with a 16-bit class id 0x0063 = 99 and a 16-bit method id 0x000A =
            // 10, which the client has no method for.
            buffer.readState(new Frame(1, 1, new byte[]{0, 99, 0, 10}));
            fail();
        } catch (UnknownClassOrMethodId e) {
            assertEquals(99, e.classId);
            assertEquals(10, e.methodId);
        }
        try {
            // A type-3 body frame arrives where a header is due, and the error names type 2.
            buffer.readHeader(new Frame(3, 1, new byte[0]));
            fail();
        } catch (UnexpectedFrameError e) {
            assertEquals(2, e.getExpectedFrameType());
        }
        // Neither refused frame moves status away from 1.
        assertEquals(1, buffer.status);
    }
}
