// Stand-in for an embedded program's screen (see standin.StubApp).
package com.kyo;

public class G365a extends standin.StubApp {
}
