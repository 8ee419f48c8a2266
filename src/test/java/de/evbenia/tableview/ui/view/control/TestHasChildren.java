/*
 * Builds a three-type model in the test environment and links elements through to-many relations.
 * It then checks that a ModelDataConnector, driven by a three-level table description, keeps only
 * the rows whose filters hold. The root and second levels filter on hasChildren(), so a row
 * survives only when the next level yields at least one row. The TableManager then exposes the
 * surviving rows for counting and navigation.
 */
package de.evbenia.tableview.ui.view.control;

import de.evbenia.core.ui.treetable.control.TableManager;
import de.evbenia.core.ui.treetable.control.TreeLine;
import de.evbenia.environment.Environment;
import de.evbenia.model.elements.entities.TypedElement;
import de.evbenia.model.elements.process.ModelKernelManager;
import de.evbenia.model.elements.process.TypeManager;
import de.evbenia.model.evaluation.entities.EvaluationContext;
import de.evbenia.model.evaluation.entities.EvaluationResultSegment;
import de.evbenia.model.evaluation.process.EnvHelper;
import de.evbenia.model.metamodel.entities.MetaModel;
import de.evbenia.model.metamodel.entities.PropertyDefinition;
import de.evbenia.model.metamodel.entities.TypeDefinition;
import de.evbenia.model.metamodel.process.BaseTypeFactory;
import de.evbenia.model.metamodel.process.MetaModelManager;
import de.evbenia.model.variables.process.VariablesManager;
import de.evbenia.tableview.entities.LineDescription;
import de.evbenia.tableview.entities.TableDescription;
import de.evbenia.tableview.ui.config.control.TableDescriptionController;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Tests recursive creation of table rows filtered by hasChildren() conditions
 * on element relations.
 * 
 */
public class TestHasChildren {

	@Test
	public void testHasChildren() throws Exception {
		
		Environment env = EnvHelper.prepareTestEnvironment();
		
		// Create a meta model
		VariablesManager vMgr = (VariablesManager) env.getComponent("VariablesManager");
		MetaModelManager mmm = (MetaModelManager) env.getComponent("MetaModelManager");
		MetaModel mm = mmm.getMetaModel();
		ModelKernelManager kmgr = (ModelKernelManager) env.getComponent("KernelManager");
		
		TypeDefinition td1 = new TypeDefinition();
		td1.setName("T1");
		TypeDefinition td2 = new TypeDefinition();
		td2.setName("T2");
		TypeDefinition td3 = new TypeDefinition();
		td3.setName("T3");

		mm.addType(td1);  mm.addType(td2);	mm.addType(td3);

		// Each relation is paired with its reverse, and rel12 and rel23 are to-many, so one T1
		// reaches several T2 and one T2 reaches several T3.
		PropertyDefinition rel12 = new PropertyDefinition(td1, "rel12", td2);
		PropertyDefinition rel21 = new PropertyDefinition(td2, "rel21", td1);
		rel12.reverse = rel21; rel21.reverse = rel12;
		rel12.setToMany(true);
		PropertyDefinition rel23 = new PropertyDefinition(td2, "rel23", td3);
		PropertyDefinition rel32 = new PropertyDefinition(td3, "rel32", td2);
		rel23.reverse = rel32; rel32.reverse = rel23;
		rel23.setToMany(true);
		
		PropertyDefinition pdb2 = new PropertyDefinition(td2, "pdb2", BaseTypeFactory.getBooleanType());
		PropertyDefinition pdb3 = new PropertyDefinition(td3, "pdb3", BaseTypeFactory.getBooleanType());


		// Create a set of elements
		TypeManager tm1 = kmgr.getTypeManager(td1);
		TypedElement te11 = tm1.loadElement(1);
		TypedElement te12 = tm1.loadElement(2);
		// The third T1 element gets no relations, so the root filter must drop it.
		tm1.loadElement(3);
		TypedElement te14 = tm1.loadElement(4);
		
		TypeManager tm2 = kmgr.getTypeManager(td2);
		TypedElement te21 = tm2.loadElement(1);
		TypedElement te22 = tm2.loadElement(2);
		TypedElement te23 = tm2.loadElement(3);
		TypedElement te24 = tm2.loadElement(4);
		TypedElement te25 = tm2.loadElement(5);

		TypeManager tm3 = kmgr.getTypeManager(td3);
		TypedElement te31 = tm3.loadElement(1);
		TypedElement te32 = tm3.loadElement(2);
		TypedElement te33 = tm3.loadElement(3);
		TypedElement te34 = tm3.loadElement(4);
		
		// relation assignments
		te11.relateForTest(rel12, te21);
		te21.relateForTest(rel23, te31);
		te21.relateForTest(rel23, te32);
		te11.relateForTest(rel12, te22);
		te22.relateForTest(rel23, te33);
		te22.relateForTest(rel23, te34);
		// The targets of te12, te23 and te24, have neither pdb2 nor any T3 children, so te12 ends
		// up with no child rows.
		te12.relateForTest(rel12, te23);
		te12.relateForTest(rel12, te24);
		te14.relateForTest(rel12, te25);
		
		// attribute values
		te31.setProperty(pdb3, pdb3.adaptValue(true));
		te25.setProperty(pdb2, pdb2.adaptValue(true));
	
		// create a table description
		
	    TableDescription desc = new TableDescription();
	    desc.rootLine = new LineDescription();
	    desc.rootLine.path = "T1[hasChildren()]"; 
	    LineDescription chl = new LineDescription();
	    // On the second level a T2 row shows if pdb2 is true or it has a third-level row; on the
	    // third level a T3 row shows only if pdb3 is true.
	    chl.path =  "T1.rel12[pdb2 | hasChildren()]";  
	    desc.childLines.add(chl);
	    chl = new LineDescription();
	    chl.path = "T2.rel23[pdb3]";    
	    desc.childLines.add(chl);
		    
	    TableDescriptionController viewController = new TableDescriptionController(desc);
		viewController.initialize(vMgr.globalContext.validationCtx);
	
		// The view context combines the global variables context with the controller's own context
		// before the connector evaluates rows.
		EvaluationContext viewCtx = new EvaluationContext(vMgr.globalContext, viewController.ctx);
		ModelDataConnector connector = new ModelDataConnector(viewController);	
		connector.initialize(viewCtx, null);
		
		TableManager mgr = new TableManager();
		mgr.setInput(connector);	
		mgr.initialize();
		
		// The surviving rows are te11, te21, te31, te14 and te25, five in total. te22 is dropped
		// because te33 and te34 lack pdb3. te12 and the third T1 element are dropped because
		// nothing survives beneath them. Only the two root rows, te11 and te14, are counted as
		// visible.
		assertEquals(5,mgr.getTotalLinesCount());
		assertEquals(2, mgr.getVisibleLinesCount());
		List<TreeLine> children = mgr.getAllOrCurrentRootLines();
		assertEquals(2, children.size());

		// Walks the first branch from te11 to te21 to te31, checking that each level kept exactly
		// one child and that te31 is a leaf.
		TreeLine line11 = mgr.getTreeLine(0);
		assertTrue(line11 == children.get(0));
		assertEquals(te11, ((EvaluationResultSegment)line11.data.getData()).getTypedElement());
		assertEquals(1, line11.getChildrenCount());
		children = line11.getChildren();
		assertEquals(1, children.size());	
		TreeLine line21 = children.get(0);
		assertEquals(te21, ((EvaluationResultSegment)line21.data.getData()).getTypedElement());
		assertEquals(1, line21.getChildrenCount());
		children = line21.getChildren();
		assertEquals(1, children.size());	
		TreeLine line31 = children.get(0);
		assertEquals(te31, ((EvaluationResultSegment)line31.data.getData()).getTypedElement());
		assertEquals(0, line31.getChildrenCount());
		children = line31.getChildren();
		assertEquals(0, children.size());		
		// The second root te14 keeps te25 solely through its pdb2 flag, since te25 has no T3
		// children.
		TreeLine line14 = mgr.getTreeLine(1);
		assertEquals(te14, ((EvaluationResultSegment)line14.data.getData()).getTypedElement());
		assertEquals(1, line14.getChildrenCount());
		children = line14.getChildren();
		assertEquals(1, children.size());	
		TreeLine line25 = children.get(0);
		assertEquals(te25, ((EvaluationResultSegment)line25.data.getData()).getTypedElement());

	}
}
