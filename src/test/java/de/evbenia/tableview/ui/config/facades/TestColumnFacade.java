package de.evbenia.tableview.ui.config.facades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.evbenia.core.logging.I18NMessages;
import de.evbenia.core.undo.UndoService;
import de.evbenia.environment.Environment;
import de.evbenia.model.evaluation.formatting.IEvalResultFormatter;
import de.evbenia.model.evaluation.formatting.NumberFormatter;
import de.evbenia.model.evaluation.process.EnvHelper;
import de.evbenia.model.metamodel.entities.MetaModel;
import de.evbenia.model.metamodel.entities.PropertyDefinition;
import de.evbenia.model.metamodel.entities.TypeDefinition;
import de.evbenia.model.metamodel.process.BaseTypeFactory;
import de.evbenia.model.metamodel.process.MetaModelManager;
import de.evbenia.model.ui.metamodel.control.MMEditorController;
import de.evbenia.model.ui.metamodel.control.PropertyFacade;
import de.evbenia.model.ui.metamodel.control.TypeFacade;
import de.evbenia.model.variables.process.VariablesManager;
import de.evbenia.tableview.entities.ColumnContainer;
import de.evbenia.tableview.entities.ColumnDescription;
import de.evbenia.tableview.entities.HeadlineDescription;
import de.evbenia.tableview.entities.TableDescription;
import de.evbenia.tableview.process.TableDescriptionsManager;
import de.evbenia.tableview.ui.config.control.TableDescriptionController;

import org.junit.Before;
import org.junit.Test;

/**
 * The class tests the {@link ColumnFacade}: table columns with a leaf path must
 * be able to handle changes in the meta model and set the default format if
 * the user did not define his own format.
 */
public class TestColumnFacade {

	@Before
	public void startUp() {
		// With the German language, visible patterns swap '.' and ',' against stored ones: the
		// stored "#,##0" shows as "#.##0".
		I18NMessages.setLanguage("de");
		// Resets the shared default formatter so state left by other tests cannot change the
		// expected patterns.
		NumberFormatter.resetDefault();

		// Any exception from starting the undo service is swallowed so setup still completes.
		try {
			new UndoService().start();
		} catch (Exception e) {
			// skip
		}
	}

	/**
	 * A user defined format is reset to the default format of the type.
	 */
	@Test
	public void testClearExistingColumnFormat() {
		Environment env = prepareMM();

		TableDescriptionsManager mgr = new TableDescriptionsManager();
		env.addComponent(mgr);

		TableDescription desc = mgr.newTableDescription("views");
		desc.rootLine.path = "Type1";
		// One headline is needed because columns are looked up per headline below.
		desc.headlines.add(new HeadlineDescription());

		ColumnContainer cont = new ColumnContainer();
		desc.columns.add(cont);
		// The container type matches the root line so "prop1" resolves on Type1.
		cont.typeName = "Type1";

		ColumnDescription cDesc = new ColumnDescription();
		cont.columns.add(cDesc);
		cDesc.path = "prop1";
		cDesc.format = "#,#00";

		VariablesManager varMgr = (VariablesManager) env.getComponent("VariablesManager");
		TableDescriptionController tController = new TableDescriptionController(desc);
		tController.initialize(varMgr.globalContext.validationCtx);

		// find the column for prop1
		HeadlineFacade hl = tController.headlines.get(0);
		ColumnFacade colF = tController.containers.get(0).getColumn(hl);
		assertEquals("prop1", colF.getCorrectPath().toString());
		NumberFormatter nf = (NumberFormatter) colF.getFormatter();
		assertEquals("#,#00", nf.getPattern());

		// An empty pattern drops the user format, so the visible pattern falls back to the
		// property default "#,##0", shown as "#.##0".
		nf.editPattern("");  // now reset the format

		NumberFormatter nf2 = (NumberFormatter) colF.getFormatter();
		// Editing the pattern keeps the same formatter instance on the column.
		assertTrue(nf == nf2);
		assertEquals("#.##0", nf.getVisiblePattern());
	}

	/**
	 * A user defined format is stored for leaf paths.
	 */
	@Test
	public void testNewColumnFormat() {
		Environment env = prepareMM();

		TableDescriptionsManager mgr = new TableDescriptionsManager();
		env.addComponent(mgr);

		TableDescription desc = mgr.newTableDescription("views");
		desc.rootLine.path = "Type1";
		desc.headlines.add(new HeadlineDescription());

		ColumnContainer cont = new ColumnContainer();
		desc.columns.add(cont);
		cont.typeName = "Type1";

		ColumnDescription cDesc = new ColumnDescription();
		cont.columns.add(cDesc);
		cDesc.path = "prop1";

		VariablesManager varMgr = (VariablesManager) env.getComponent("VariablesManager");
		TableDescriptionController tController = new TableDescriptionController(desc);
		tController.initialize(varMgr.globalContext.validationCtx);

		// find the column for prop1
		HeadlineFacade hl = tController.headlines.get(0);
		ColumnFacade colF = tController.containers.get(0).getColumn(hl);
		assertEquals("prop1", colF.getCorrectPath().toString());

		NumberFormatter nf = (NumberFormatter) colF.getFormatter();
		// No user format is stored, yet the visible pattern comes from the property default.
		assertEquals("", nf.getPattern());
		assertEquals("#.##0", nf.getVisiblePattern());

		nf.editPattern("#.#00");  // set a user defined pattern

		NumberFormatter nf2 = (NumberFormatter) colF.getFormatter();
		assertTrue(nf == nf2);
		// The visible input "#.#00" is stored in the other notation as "#,#00".
		assertEquals("#,#00", nf.getPattern());
		assertEquals("#.#00", nf.getVisiblePattern());
	}

	/**
	 * Changing the MM for a property updates the underlying path's format
	 * for changes from the MM editor.
	 */
	@Test
	public void testEditMMFormat() {
		Environment env = prepareMM();

		TableDescriptionsManager mgr = new TableDescriptionsManager();
		env.addComponent(mgr);

		TableDescription desc = mgr.newTableDescription("views");
		desc.rootLine.path = "Type1";
		desc.headlines.add(new HeadlineDescription());

		ColumnContainer cont = new ColumnContainer();
		desc.columns.add(cont);
		cont.typeName = "Type1";

		ColumnDescription cDesc = new ColumnDescription();
		cont.columns.add(cDesc);
		cDesc.path = "prop1";

		VariablesManager varMgr = (VariablesManager) env.getComponent("VariablesManager");
		TableDescriptionController tController = new TableDescriptionController(desc);
		tController.initialize(varMgr.globalContext.validationCtx);

		// start editing the MM and check if prop1 is edited automatically
		HeadlineFacade hl = tController.headlines.get(0);
		ColumnFacade colF = tController.containers.get(0).getColumn(hl);
		MMEditorController controller = new MMEditorController(env);
		controller.refresh();

		// find prop1
		TypeFacade tFacade = controller.getVisibleTypes().get(0);
		PropertyFacade pFacade = tFacade.getVisibleProperties().get(0);
		NumberFormatter pnf = (NumberFormatter) pFacade.getFormatter();

		NumberFormatter nf = (NumberFormatter) colF.getFormatter();
		assertEquals("#.##0", nf.getVisiblePattern());

		pnf.editPattern("000");  // set a user defined pattern -- this is an object change: the number formatter for the property is edited directly
		// The column does not see the property's new format until the MM editor changes are
		// implemented.
		assertEquals("#.##0", nf.getVisiblePattern());
		controller.implementChanges(null);  // updates the table
		assertEquals("#000", nf.getVisiblePattern());
	}

	/**
	 * Changing the MM for a property to date valued properties updates the
	 * underlying path's format for changes from the MM editor: the default
	 * date format is used.
	 */
	@Test
	public void testEditMMTypeToDate() {
		Environment env = prepareMM();

		TableDescriptionsManager mgr = new TableDescriptionsManager();
		env.addComponent(mgr);

		TableDescription desc = mgr.newTableDescription("views");
		desc.rootLine.path = "Type1";
		desc.headlines.add(new HeadlineDescription());

		ColumnContainer cont = new ColumnContainer();
		desc.columns.add(cont);
		cont.typeName = "Type1";

		ColumnDescription cDesc = new ColumnDescription();
		cont.columns.add(cDesc);
		cDesc.path = "prop1";

		VariablesManager varMgr = (VariablesManager) env.getComponent("VariablesManager");
		TableDescriptionController tController = new TableDescriptionController(desc);
		tController.initialize(varMgr.globalContext.validationCtx);

		// start editing the MM and check if prop1 is edited automatically
		HeadlineFacade hl = tController.headlines.get(0);
		ColumnFacade colF = tController.containers.get(0).getColumn(hl);
		MMEditorController controller = new MMEditorController(env);
		controller.refresh();

		// find prop1
		TypeFacade tFacade = controller.getVisibleTypes().get(0);
		PropertyFacade pFacade = tFacade.getVisibleProperties().get(0);

		NumberFormatter nf = (NumberFormatter) colF.getFormatter();
		assertEquals("#.##0", nf.getVisiblePattern());

		pFacade.setTargetType(BaseTypeFactory.getDateType());
		controller.implementChanges(null);  // updates the table

		// After the switch to a date type the column formatter is no longer a NumberFormatter, so
		// it is read through the interface.
		IEvalResultFormatter nf2 = colF.getFormatter();
		assertEquals("D.M.Y", nf2.getVisiblePattern());
	}

	/**
	 * Changing the MM for a property to decimal valued properties updates the
	 * underlying path's format for changes from the MM editor: the formatter
	 * is converted from integer to decimal.
	 */
	@Test
	public void testEditMMTypeToDecimal() {
		Environment env = prepareMM();

		TableDescriptionsManager mgr = new TableDescriptionsManager();
		env.addComponent(mgr);

		TableDescription desc = mgr.newTableDescription("views");
		desc.rootLine.path = "Type1";
		desc.headlines.add(new HeadlineDescription());

		ColumnContainer cont = new ColumnContainer();
		desc.columns.add(cont);
		cont.typeName = "Type1";

		ColumnDescription cDesc = new ColumnDescription();
		cont.columns.add(cDesc);
		cDesc.path = "prop1";

		VariablesManager varMgr = (VariablesManager) env.getComponent("VariablesManager");
		TableDescriptionController tController = new TableDescriptionController(desc);
		tController.initialize(varMgr.globalContext.validationCtx);

		// start editing the MM and check if prop1 is edited automatically
		HeadlineFacade hl = tController.headlines.get(0);
		ColumnFacade colF = tController.containers.get(0).getColumn(hl);
		MMEditorController controller = new MMEditorController(env);
		controller.refresh();

		// find prop1
		TypeFacade tFacade = controller.getVisibleTypes().get(0);
		PropertyFacade pFacade = tFacade.getVisibleProperties().get(0);

		NumberFormatter nf = (NumberFormatter) colF.getFormatter();
		assertEquals("#.##0", nf.getVisiblePattern());

		pFacade.setTargetType(BaseTypeFactory.getDecimalType());
		controller.implementChanges(null);  // updates the table

		IEvalResultFormatter nf2 = colF.getFormatter();
		// Moving from integer to decimal keeps the visible pattern of the property default.
		assertEquals("#.##0", nf2.getVisiblePattern());
	}

	/**
	 * Setup an environment with a simple MM.
	 * 
	 * @return the environment
	 */
	private Environment prepareMM() {
		// The MetaModelManager and VariablesManager used by the tests come from this environment.
		Environment env = EnvHelper.prepareTestEnvironment();
		MetaModelManager mmm = (MetaModelManager) env.getComponent("MetaModelManager");
		MetaModel mm = mmm.getMetaModel();

		TypeDefinition td1 = new TypeDefinition();
		td1.setName("Type1");
		mm.addType(td1);

		PropertyDefinition pd = new PropertyDefinition(td1, "prop1", BaseTypeFactory.getIntegerType());
		// This default is written in stored notation. All "#.##0" expectations in these tests are
		// its visible form.
		pd.defltFormat = "#,##0";  // the property itself has a default format
		
		return env;
	}
}
