/*
 * Reads AC-4 input in chunks of up to 16384 bytes into one buffer and feeds it to an Ac4Reader,
 * which does the framing; sniff decides beforehand whether the input looks like AC-4. init creates
 * the single track and declares the stream unseekable, and seek only resets the reader, so each
 * restart begins timing at 0.
 */
package unnamed;

import java.io.IOException;

public final class Ac4Extractor implements Extractor {
    public static final ExtractorsFactory FACTORY = () -> createExtractors();
    private static final int MAX_PACKET_SIZE = 16384;
    private static final int NUM_FRAMES_FOR_SNIFFING = 4;
    public final Ac4Reader reader = new Ac4Reader();
    public final DataReader buffer = new DataReader(MAX_PACKET_SIZE);
    public boolean started;

    public static Extractor[] createExtractors() {
        return new Extractor[]{new Ac4Extractor()};
    }

    @Override // unnamed.Extractor
    public void init(ExtractorOutput extractorOutput) {
        // One track, with ids generated from 0 in steps of 1.
        this.reader.createTracks(extractorOutput, new PayloadReader.TrackIdGenerator(0, 1));
        extractorOutput.endTracks();
        extractorOutput.seekMap(new SeekResultHolder.Unseekable(-9223372036854775807L));
    }

    @Override // unnamed.Extractor
    public int read(ExtractorInput extractorInput, PositionHolder positionHolder) throws IOException {
        // A short read is fine: the reader keeps its state across calls and resumes mid-frame.
        int bytesRead = extractorInput.read(this.buffer.getData(), 0, MAX_PACKET_SIZE);
        if (bytesRead == -1) {
            // -1 at the end of input is passed straight back.
            return -1;
        }
        this.buffer.setPosition(0);
        this.buffer.setLimit(bytesRead);
        if (!this.started) {
            // Timing starts at 0 on the first chunk after creation or seek.
            this.reader.startPacket(0L, 4);
            this.started = true;
        }
        this.reader.consume(this.buffer);
        return 0;
    }

    @Override // unnamed.Extractor
    public void release() {
    }

    @Override // unnamed.Extractor
    public void seek(long position, long timeUs) {
        this.started = false;
        this.reader.reset();
    }

    @Override // unnamed.Extractor
    public boolean sniff(ExtractorInput extractorInput) throws IOException {
        int frameSize;
        // Ten bytes hold an ID3 header: 3 tag bytes, 2 version bytes, 1 flags byte and a 4-byte
        // synchsafe size.
        DataReader parsableByteArray = new DataReader(10);
        int startPosition = 0;
        while (true) {
            extractorInput.peekFully(parsableByteArray.getData(), 0, 10);
            parsableByteArray.setPosition(0);
            // 4801587 is the "ID3" tag header
            if (parsableByteArray.readUnsignedInt24() != 4801587) {
                extractorInput.resetPeekPosition();
                extractorInput.advancePeekPosition(startPosition);
                int currentPosition = startPosition;
                int frameCount = 0;
                while (true) {
                    extractorInput.peekFully(parsableByteArray.getData(), 0, 7);
                    parsableByteArray.setPosition(0);
                    int syncWord = parsableByteArray.readUnsignedShort();
                    // 44096 and 44097 are 0xAC40 and 0xAC41, the two sync words Ac4Reader also
                    // accepts, without and with CRC.
                    if (syncWord == 44096 || syncWord == 44097) {
                        int nextFrameCount = frameCount + 1;
                        // The fourth sync word in a row settles it: counts 1, 2 and 3 each skip
                        // one frame, and the fourth returns true.
                        if (nextFrameCount < NUM_FRAMES_FOR_SNIFFING) {
                            frameSize = Ac4Util.getFrameSize(parsableByteArray.getData(), syncWord);
                            if (frameSize == -1) {
                                return false;
                            }
                            frameCount = nextFrameCount;
                        } else {
                            return true;
                        }
                    } else {
                        extractorInput.resetPeekPosition();
                        currentPosition++;
                        // The search gives up after shifting 8192 bytes past any ID3 tags.
                        if (currentPosition - startPosition >= 8192) {
                            return false;
                        }
                        extractorInput.advancePeekPosition(currentPosition);
                        frameCount = 0;
                        continue;
                    }
                    // Seven bytes were already peeked, so this lands on the next frame's start.
                    extractorInput.advancePeekPosition(frameSize - 7);
                }
            } else {
                parsableByteArray.skipBytes(3);
                int synchsafeInt = parsableByteArray.readSynchsafeInt();
                // The search start moves past the whole tag, 10 header bytes plus its size: a size
                // of 1000 puts it at 1010, and further tags are skipped the same way.
                startPosition += synchsafeInt + 10;
                extractorInput.advancePeekPosition(synchsafeInt);
            }
        }
    }
}
