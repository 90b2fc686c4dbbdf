package c.e.a;

/**
 * The request an authenticator (b_2) answers with: OkHttp 2's Request under its short name.
 * Nothing in the program builds or reads one, so it holds nothing.
 */
public final class w {
}
