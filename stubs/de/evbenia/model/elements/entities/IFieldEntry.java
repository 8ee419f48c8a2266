// Stand-in for the host's field entry: what a property of a typed element holds (a value element or a related element).
package de.evbenia.model.elements.entities;

public interface IFieldEntry
{
}
