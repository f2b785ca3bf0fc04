// Stand-in for an embedded program's screen (see standin.StubApp).
package com.idriver.Order;

public class OrderListAct extends standin.StubApp {
}
