// Stand-in for the host's rule initializer: registered parts (re)initialize their rule managers after a model was loaded.
package de.evbenia.model.metamodel.process;

public interface IRuleInitializer
{
	void initializeRuleManagers ();
}
