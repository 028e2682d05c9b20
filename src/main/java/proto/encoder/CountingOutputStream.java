package proto.encoder;

import java.io.OutputStream;

/**
 * Discards bytes and only counts them, so a nested message's length is known before writing it.
 */
public final class CountingOutputStream extends OutputStream {
  public long size;

  @Override
  public void write(int b) {
    ++size;
  }

  @Override
  public void write(byte[] b) {
    size += b.length;
  }

  @Override
  public void write(byte[] b, int off, int len) {
    if (off < 0 || off > b.length || len < 0 || off + len > b.length || off + len < 0) {
      throw new IndexOutOfBoundsException();
    }

    size += len;
  }
}
