package c.e.a;

/**
 * The response an authenticator (b_2) is asked about: OkHttp 2's Response under its short name.
 * Nothing in the program builds or reads one, so it holds nothing.
 */
public final class y {
}
