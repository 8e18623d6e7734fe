/*
 * Wraps another MatroskaInput and passes every call, with its arguments unchanged, straight to it,
 * returning its result or letting its exception through. A subclass can override one method and
 * keep the forwarding for all the rest.
 */
package unnamed;

import java.io.IOException;

/**
 * Forwards every call to the wrapped {@link MatroskaInput}.
 */
public class ForwardingMatroskaInput implements MatroskaInput {

  /**
   * Public and final, so the wrapped input can be reached directly; calls made on it skip any
   * override in a subclass.
   */
  public final MatroskaInput input;

  public ForwardingMatroskaInput(MatroskaInput input) {
    this.input = input;
  }

  @Override
  public int a(int length) throws IOException {
    return input.a(length);
  }

  @Override
  public long b() {
    return input.b();
  }

  @Override
  public boolean c(byte[] target, int offset, int length, boolean allowEndOfInput)
      throws IOException {
    // The flag is passed through as is, so how the end of input is treated is decided by the
    // wrapped input alone.
    return input.c(target, offset, length, allowEndOfInput);
  }

  @Override
  public boolean d(byte[] target, int offset, int length, boolean allowEndOfInput)
      throws IOException {
    return input.d(target, offset, length, allowEndOfInput);
  }

  @Override
  public long e() {
    return input.e();
  }

  @Override
  public void f(int length) throws IOException {
    input.f(length);
  }

  @Override
  public int g(byte[] target, int offset, int length) throws IOException {
    return input.g(target, offset, length);
  }

  @Override
  public long getPosition() {
    // Positions are the wrapped input's own; the wrapper adds no offset.
    return input.getPosition();
  }

  @Override
  public void h() {
    input.h();
  }

  @Override
  public void i(int length) throws IOException {
    input.i(length);
  }

  @Override
  public boolean j(int length, boolean allowEndOfInput) throws IOException {
    return input.j(length, allowEndOfInput);
  }

  @Override
  public void k(byte[] target, int offset, int length) throws IOException {
    input.k(target, offset, length);
  }

  @Override
  public int read(byte[] buffer, int offset, int readLength) throws IOException {
    return input.read(buffer, offset, readLength);
  }

  @Override
  public void readFully(byte[] target, int offset, int length) throws IOException {
    input.readFully(target, offset, length);
  }
}
