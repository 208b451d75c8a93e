/*
 * Builds realizers for group nodes and copies drawing details into new canvases. buildLayout puts
 * a copy of the expanded template at index 0 of a GroupRealizer and a copy of the collapsed
 * template at index 1, selecting the collapsed one for GraphBase sources; GroupVisibilityListener
 * later picks realizers by those same indices. createNode passes that result to the target Canvas,
 * and createCanvas copies bends, labels and arrows from the source object. initTemplates sets the
 * templates at construction, and the setters can replace them before later calls.
 */
package ui.tree.group;

import app.edit.Canvas;
import ui.tree.EdgeLabel;
import ui.tree.NodeLabel;
import app.edit.NodeRealizer;
import ui.tree.RealizerFactory;
import ui.tree.RealizerGroup;
import ui.graph.Bend;
import ui.graph.GraphBase;
import ui.graph.Line;

import java.awt.Color;
import java.util.Iterator;

public class GroupNodeFactory extends RealizerFactory {
  private NodeRealizer expandedTemplate;
  private NodeRealizer collapsedTemplate;
  /**
   * When true, buildLayout returns the RealizerGroup itself instead of the result of its build().
   */
  private boolean wrapped;

  public GroupNodeFactory() {
    this.initTemplates();
  }

  public GraphBase createCanvas(Object object) {
    Canvas canvas = (Canvas)super.createCanvas(object);
    this.populateNode( canvas, object);
    return canvas;
  }

  /**
   * The two checks are independent, so a source that is both a GraphBase and a Canvas contributes
   * its bends as well as its labels and arrows.
   */
  protected void populateNode(Canvas canvas, Object object) {
    if( object instanceof GraphBase ) {
      Iterator iterator = ((GraphBase)object).bends();
      while(iterator.hasNext()) {
        canvas.addBend((Bend)iterator.next());
      }
    }

    if( object instanceof Canvas ) {
      Canvas canvas2 = (Canvas)object;
      Iterator iterator = canvas2.nodeLabelIterator();
      while(iterator.hasNext()) {
        canvas.addNodeLabel((NodeLabel)iterator.next());
      }
      iterator = canvas2.edgeLabelIterator();
      while(iterator.hasNext()) {
        canvas.addEdgeLabel((EdgeLabel)iterator.next());
      }
      canvas.setSourceArrow(canvas2.sourceArrow());
      canvas.setTargetArrow(canvas2.targetArrow());
    }

  }

  public Line createNode( GraphBase graphBase, Object object ) {
    NodeRealizer nodeRealizer = this.buildLayout( object );
    // graphBase must be a Canvas; any other GraphBase makes this cast throw ClassCastException.
    return ((Canvas)graphBase).createNode(nodeRealizer);
  }

  public NodeRealizer buildLayout( Object object ) {
    RealizerGroup realizerGroup = new GroupRealizer();
    // Each call adds the copy() of each template rather than the template object itself, in the
    // fixed order expanded at 0, collapsed at 1.
    NodeRealizer expanded = this.getExpandedTemplate().copy();
    realizerGroup.add( expanded );
    NodeRealizer collapsed = this.getCollapsedTemplate().copy();
    realizerGroup.add( collapsed );
    realizerGroup.select( (object instanceof GraphBase) ? collapsed : expanded );
    return this.isWrapped()? realizerGroup: realizerGroup.build();
  }

  void initTemplates() {
    // Both templates share the 100 by 60 size, fill color and shape; only the collapsed flag
    // differs.
    ShapeRealizer sr = new ShapeRealizer();
    sr.setSize( 100.0, 60.0 );
    sr.setFillColor( new Color(248, 236, 201) );
    sr.setShape( (byte) 6 );
    sr.setCollapsed(false );
    this.setExpandedTemplate( sr );

    sr = new ShapeRealizer();
    sr.setSize( 100.0, 60.0 );
    sr.setFillColor( new Color(248, 236, 201) );
    sr.setShape( (byte) 6 );
    sr.setCollapsed(true );
    this.setCollapsedTemplate(sr );
  }

  public void setExpandedTemplate(NodeRealizer nodeRealizer) {
    this.expandedTemplate = nodeRealizer;
  }

  public void setCollapsedTemplate(NodeRealizer nodeRealizer) {
    this.collapsedTemplate = nodeRealizer;
  }

  public NodeRealizer getExpandedTemplate() {
    return this.expandedTemplate;
  }

  public NodeRealizer getCollapsedTemplate() {
    return this.collapsedTemplate;
  }

  public void setWrapped( boolean b ) {
    this.wrapped = b;
  }

  public boolean isWrapped() {
    return this.wrapped;
  }
}
