/*
 * Triangle holds either three vertices linked by edges, for testing whether a point lies inside,
 * or seven providers used by get to build a new Uploader. Each method casts the fields to the
 * types set by one constructor, so it only suits objects made by that constructor.
 */
package de.lordetor.location;

import android.content.Context;

import com.google.android.datatransport.runtime.backends.BackendRegistry;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.datatransport.runtime.time.Clock;

import java.util.concurrent.Executor;

import javax.inject.Provider;

/*
 * Serves two roles: classId 0 is a geometric triangle (fields hold Nodes and Edges),
 * classId 1 is an Uploader provider (fields hold the dependency Providers).
 */
public class Triangle implements Provider {

	/**
	 * 0 for a geometric triangle, 1 for a provider; toString picks its output from this.
	 */
	public int classId;
	public Object node1;
	public Object node2;
	public Object node3;
	public Object edge1;
	public Object edge2;
	public Object edge3;
	/**
	 * Null for a triangle; holds the clock provider for a provider.
	 */
	public Object sName;

	public Triangle(double x1, double y1, double x2, double y2, double x3,
			double y3) {
		classId = 0;
		sName = null;
		// The first vertex is named "n3", the second "n1" and the third "n2". Edges run first to
		// second, second to third and third to first, closing the outline.
		Node first = new Node();
		Node second = new Node();
		Node third = new Node();
		this.node1 = first;
		this.node2 = second;
		this.node3 = third;
		first.dX = x1;
		first.dY = y1;
		second.sName = "n1";
		second.dX = x2;
		second.dY = y2;
		third.sName = "n2";
		third.dX = x3;
		third.dY = y3;
		first.sName = "n3";
		edge1 = new Edge("e1", first, second);
		edge2 = new Edge("e2", second, third);
		edge3 = new Edge("e3", third, first);
	}

	public Triangle(Coordinate k1, Coordinate k2, Coordinate k3) {
		this(k1.x, k1.y, k2.x, k2.y, k3.x, k3.y);
	}

	/**
	 * get reads the fields back in this same parameter order.
	 */
	public Triangle(Provider context, Provider backendRegistry,
			Provider eventStore, Provider workScheduler,
			Provider executor, Provider guard, Provider clock) {
		classId = 1;
		this.node1 = context;
		this.node2 = backendRegistry;
		this.node3 = eventStore;
		this.edge1 = workScheduler;
		this.edge2 = executor;
		this.edge3 = guard;
		this.sName = clock;
	}

	// Ray casting: the point is inside when an odd number of edges is crossed
	public boolean containsCoordinate(Coordinate c) {
		// Casts a ray toward positive x. The half-open y range, above the lower end and up to the
		// upper end, counts a vertex shared by two edges once. Horizontal edges are skipped, which
		// also avoids a zero divisor. Example: vertices (0,0), (4,0), (0,4) and point (1,1). Edge
		// 1 is horizontal; edge 2 gives xinters = 1*(-4/4)+4 = 3 and 1 <= 3 flips to inside; edge
		// 3 fails x <= 0. The result is true.
		double x = c.x;
		double y = c.y;

		Node edge1Node1 = (Node) ((Edge) edge1).node1;
		Node edge1Node2 = (Node) ((Edge) edge1).node2;
		Node edge2Node1 = (Node) ((Edge) edge2).node1;
		Node edge2Node2 = (Node) ((Edge) edge2).node2;
		Node edge3Node1 = (Node) ((Edge) edge3).node1;
		Node edge3Node2 = (Node) ((Edge) edge3).node2;

		boolean inside = false;

		if (y > Math.min(edge1Node1.dY, edge1Node2.dY)
				&& y <= Math.max(edge1Node1.dY, edge1Node2.dY)
				&& x <= Math.max(edge1Node1.dX, edge1Node2.dX)
				&& edge1Node1.dY != edge1Node2.dY) {
			double xinters = (y - edge1Node1.dY)
					* ((edge1Node2.dX - edge1Node1.dX)
					/ (edge1Node2.dY - edge1Node1.dY)) + edge1Node1.dX;

			// A vertical edge counts as crossed outright, because the check above already put x at
			// or left of it.
			if (edge1Node1.dX == edge1Node2.dX || x <= xinters) {
				inside = !inside;
			}
		}

		if (y > Math.min(edge2Node1.dY, edge2Node2.dY)
				&& y <= Math.max(edge2Node1.dY, edge2Node2.dY)
				&& x <= Math.max(edge2Node1.dX, edge2Node2.dX)
				&& edge2Node1.dY != edge2Node2.dY) {
			double xinters = (y - edge2Node1.dY)
					* ((edge2Node2.dX - edge2Node1.dX)
					/ (edge2Node2.dY - edge2Node1.dY)) + edge2Node1.dX;

			if (edge2Node1.dX == edge2Node2.dX || x <= xinters) {
				inside = !inside;
			}
		}

		if (y > Math.min(edge3Node1.dY, edge3Node2.dY)
				&& y <= Math.max(edge3Node1.dY, edge3Node2.dY)
				&& x <= Math.max(edge3Node1.dX, edge3Node2.dX)
				&& edge3Node1.dY != edge3Node2.dY) {
			double xinters = (y - edge3Node1.dY)
					* ((edge3Node2.dX - edge3Node1.dX)
					/ (edge3Node2.dY - edge3Node1.dY)) + edge3Node1.dX;

			if (edge3Node1.dX == edge3Node2.dX || x <= xinters) {
				inside = !inside;
			}
		}

		return inside;
	}

	@Override
	public Object get() {
		// Each call resolves all seven providers and builds a fresh Uploader; nothing is cached.
		Context context = (Context) ((Provider) node1).get();
		BackendRegistry registry = (BackendRegistry) ((Provider) node2).get();
		EventStore store = (EventStore) ((Provider) node3).get();
		WorkScheduler scheduler = (WorkScheduler) ((Provider) edge1).get();
		Executor ex = (Executor) ((Provider) edge2).get();
		SynchronizationGuard syncGuard = (SynchronizationGuard) ((Provider) edge3).get();
		Clock cl = (Clock) ((Provider) sName).get();
		return new Uploader(context, registry, store, scheduler, ex, syncGuard, cl);
	}

	@Override
	public String toString() {
		// A provider has no geometry to show, so it falls back to Object's default form.
		if (classId != 0) {
			return super.toString();
		}
		return "Triangle{" + "node1=" + node1 + ", node2=" + node2 + ", node3="
				+ node3 + ", edge1=" + edge1 + ", edge2=" + edge2 + ", edge3="
				+ edge3 + ", sName='" + sName + '\'' + '}';
	}
}
