// Stand-in for an embedded program's screen (see standin.StubApp).
package kr.Call1000g;

public class Idriver extends standin.StubApp {
}
