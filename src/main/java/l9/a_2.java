/*
 * Byte-level helpers over okio's segmented Buffer: a lowercase hex digit table, a byte comparison
 * that spans segments, a line reader that strips "\n" or "\r\n", and a trie walk that matches the
 * buffer's prefix against an Options set. The walking helpers follow segments through their next
 * links and read data between pos and limit. The trie walk treats a return to the head segment as
 * the end of the buffer's circular list.
 */
package l9;

import okio.Buffer;
import okio.Options;
import okio.Segment;

public final class a_2 {
    /**
     * The sixteen ASCII bytes of "0123456789abcdef", so index n gives the lowercase hex digit for
     * value n.
     */
    public static final byte[] a;

    static {
        byte[] bytes = "0123456789abcdef".getBytes(kotlin.text.Charsets.UTF_8);
        a = bytes;
    }

    /**
     * Compares bytes[1] up to, but not including, bytes[bytesOffset] with consecutive buffer bytes
     * starting at segmentPos. Index 0 is not compared, so it has already been matched by the
     * caller. Returns true when every compared byte is equal, and also when bytesOffset is 1 or
     * less.
     */
    public static final boolean a(Segment segment, int segmentPos, byte[] bytes, int bytesOffset) {
        int limit = segment.limit;
        byte[] data = segment.data;
        for (int i = 1; i < bytesOffset; i++) {
            // Continue in the next segment once this one is exhausted.
            if (segmentPos == limit) {
                segment = segment.next;
                segmentPos = segment.pos;
                limit = segment.limit;
                data = segment.data;
            }
            if (data[segmentPos] != bytes[i]) {
                return false;
            }
            segmentPos++;
        }
        return true;
    }

    /**
     * limit is the index of the '\n' to consume: the line is read up to it, then the terminator is
     * skipped. Example: "ab\r\n" with limit 3 finds '\r' at index 2, reads "ab" and skips 2 bytes;
     * "ab\n" with limit 2 reads "ab" and skips 1.
     */
    public static final String b(Buffer buffer, long limit) throws java.io.EOFException {
        String line;
        // With limit 0 there is no byte before the newline to test, so an empty line is returned
        // and only the '\n' is skipped.
        if (limit > 0L) {
            long beforeNewline = limit - 1L;
            // A '\r' before the '\n' belongs to the line ending as well.
            if (buffer.getByte(beforeNewline) == 13) {
                line = buffer.readString(beforeNewline, kotlin.text.Charsets.UTF_8);
                buffer.skip(2L);
                return line;
            }
        }
        line = buffer.readString(limit, kotlin.text.Charsets.UTF_8);
        buffer.skip(1L);
        return line;
    }

    /**
     * Returns the index of the longest option that prefixes the buffer, or -1 when none does. It
     * returns -2 instead when selectTruncated is set and the buffer ended while a longer option
     * could still match. An empty buffer returns -1 or -2 by the same flag, and no bytes are
     * consumed.
     */
    public static final int c(Buffer buffer, Options options, boolean selectTruncated) {
        Segment head = buffer.head;
        if (head == null) {
            return !selectTruncated ? -1 : -2;
        }
        int pos = head.pos;
        int limit = head.limit;
        byte[] data = head.data;
        Segment segment = head;
        int prefixIndex = -1;
        int triePos = 0;
        navigate:
        while (true) {
            // Each trie node starts with two ints: a negative length for a scan run or a positive
            // count for a select list, then the option index that ends at this node, or -1.
            int[] trie = options.getTrie$okio();
            int scanOrSelect = trie[triePos];
            int possiblePrefixIndex = trie[triePos + 1];
            triePos += 2;
            // Remembered so that a later mismatch still reports the longest option already fully
            // matched.
            if (possiblePrefixIndex != -1) {
                prefixIndex = possiblePrefixIndex;
            }
            // A null segment means the buffer is exhausted; this break leaves the outer loop after
            // the node's prefix was recorded.
            if (segment == null) {
                break;
            }
            int nextStep;
            int nextPos;
            if (scanOrSelect < 0) {
                // Scan: every byte of the run has to match in order.
                int trieLimit = scanOrSelect * -1 + triePos;
                while (true) {
                    nextPos = pos + 1;
                    int b = data[pos] & 0xff;
                    int nextTriePos = triePos + 1;
                    if (b != trie[triePos]) {
                        return prefixIndex;
                    }
                    boolean scanComplete = nextTriePos == trieLimit;
                    if (nextPos == limit) {
                        segment = segment.next;
                        nextPos = segment.pos;
                        limit = segment.limit;
                        data = segment.data;
                        // Wrapping back to head means the data ran out: in the middle of the run
                        // that is a truncation, while at the run's end it only stops further
                        // matching.
                        if (segment == head) {
                            if (!scanComplete) {
                                break navigate;
                            }
                            segment = null;
                        }
                    }
                    if (scanComplete) {
                        nextStep = trie[nextTriePos];
                        break;
                    }
                    pos = nextPos;
                    triePos = nextTriePos;
                }
            } else {
                // Select: the next byte picks one of the listed alternatives.
                nextPos = pos + 1;
                int b = data[pos] & 0xff;
                // A select node lists scanOrSelect bytes followed by as many next steps, so the
                // step for the byte at triePos sits scanOrSelect places later.
                int selectLimit = triePos + scanOrSelect;
                while (true) {
                    if (triePos == selectLimit) {
                        return prefixIndex;
                    }
                    if (b == trie[triePos]) {
                        nextStep = trie[triePos + scanOrSelect];
                        if (nextPos == limit) {
                            segment = segment.next;
                            nextPos = segment.pos;
                            limit = segment.limit;
                            data = segment.data;
                            if (segment == head) {
                                segment = null;
                            }
                        }
                        break;
                    }
                    triePos++;
                }
            }
            // A non-negative step is the matched option's index; a negative one is the negated
            // trie position of the next node.
            if (nextStep >= 0) {
                return nextStep;
            }
            triePos = -nextStep;
            pos = nextPos;
        }
        // Reached when the buffer ran out at a node or inside a scan run; the flag decides between
        // signalling truncation and returning the best full match so far.
        if (selectTruncated) {
            return -2;
        }
        return prefixIndex;
    }
}
