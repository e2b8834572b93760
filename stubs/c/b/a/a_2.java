// Stand-in for the crash-report kit (hidden name c.b.a.a_2) handed to f.a.a.a.f_2: it does nothing.
package c.b.a;

public class a_2 {
}
