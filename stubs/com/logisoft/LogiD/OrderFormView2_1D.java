// Stand-in for an embedded program's screen (see standin.StubApp).
package com.logisoft.LogiD;

public class OrderFormView2_1D extends standin.StubApp {
}
