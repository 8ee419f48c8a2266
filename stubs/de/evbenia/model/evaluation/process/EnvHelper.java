// Stand-in for the host's test helper: an environment with the model components (meta model, kernel, history,
// variables), initialized and started, so that a test can build a meta model and elements.
package de.evbenia.model.evaluation.process;

import de.evbenia.environment.Environment;
import de.evbenia.environment.IApplicationComponent;
import de.evbenia.model.elements.process.ModelKernelManager;
import de.evbenia.model.history.process.ModelHistoryManager;
import de.evbenia.model.metamodel.process.MetaModelManager;
import de.evbenia.model.variables.process.VariablesManager;

public class EnvHelper
{
	public static Environment prepareTestEnvironment ()
	{
		Environment env = new Environment ();
		IApplicationComponent[] components = { new MetaModelManager (), new ModelKernelManager (), new ModelHistoryManager (),
				new VariablesManager () };
		for (IApplicationComponent component : components)
			env.addComponent (component);
		for (IApplicationComponent component : components)
			component.initialize (env);
		for (IApplicationComponent component : components)
			component.start ();
		return env;
	}
}
