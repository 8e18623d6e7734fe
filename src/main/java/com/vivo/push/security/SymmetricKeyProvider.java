package com.vivo.push.security;

/** Marks a holder of the client's symmetric key. */
public interface SymmetricKeyProvider {
}
