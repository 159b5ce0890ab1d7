// Stand-in for an internal enum of Google Play services that no registry serves under this name;
// AppUtils reads only its name().
package c.f.b.b.i.j;

public enum l0 {
}
