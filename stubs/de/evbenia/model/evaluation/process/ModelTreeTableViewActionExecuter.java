// Stand-in for the host's action executer of model tables: creates, deletes, duplicates elements, sets values,
// relates, unrelates, cuts, copies and links, each inside a history transaction whose commit notifies the views.
package de.evbenia.model.evaluation.process;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import de.evbenia.core.logging.Message;
import de.evbenia.model.elements.entities.IElement;
import de.evbenia.model.elements.entities.IFieldEntry;
import de.evbenia.model.elements.entities.TypedElement;
import de.evbenia.model.elements.process.TypeManager;
import de.evbenia.model.evaluation.entities.EvaluationContext;
import de.evbenia.model.evaluation.entities.EvaluationMessage;
import de.evbenia.model.evaluation.entities.EvaluationResultSegment;
import de.evbenia.model.evaluation.entities.ExecutionResult;
import de.evbenia.model.evaluation.entities.IfElement;
import de.evbenia.model.evaluation.entities.ContextEditor;
import de.evbenia.model.evaluation.entities.functions.IfFunction;
import de.evbenia.model.evaluation.entities.operands.AbstractOperand;
import de.evbenia.model.evaluation.entities.operands.Constant;
import de.evbenia.model.evaluation.entities.operands.IOperand;
import de.evbenia.model.evaluation.entities.operands.NavigationSegment;
import de.evbenia.model.evaluation.entities.operands.Operation;
import de.evbenia.model.evaluation.entities.operands.TypeSegment;
import de.evbenia.model.history.process.ModelHistoryManager;
import de.evbenia.model.metamodel.entities.PropertyDefinition;
import de.evbenia.model.metamodel.entities.TypeDefinition;
import de.evbenia.model.ruleparsing.entities.constants.Tokens;

public class ModelTreeTableViewActionExecuter
{
	/** the host's clipboard of elements (in memory, shared by all tables) */
	private static final List<EvaluationResultSegment> clipboard = new ArrayList<EvaluationResultSegment> ();

	private ContextEditor editor;

	private interface Change
	{
		ExecutionResult run () throws EvaluationException, UniqueElementException;
	}

	public void initialize (ContextEditor editor)
	{
		this.editor = editor;
	}

	/** Runs the change in a transaction: committed when it has no problems, else rolled back. */
	private ExecutionResult inTransaction (boolean create, Change change)
	{
		ModelHistoryManager history = editor != null ? editor.getHistoryManager () : null;
		if (history != null)
		{
			if (create)
				history.startCreateTransaction (false);
			else
				history.startPropSetTransaction (null, null);
		}
		ExecutionResult result;
		try
		{
			result = change.run ();
		}
		catch (EvaluationException e)
		{
			result = new ExecutionResult (null, e.getProblems ());
		}
		catch (UniqueElementException e)
		{
			result = new ExecutionResult (null, e.getProblems ());
		}
		if (history != null)
		{
			if (result.problems != null)
				history.rollbackCurrentTransaction ();
			else
				history.commitTransaction ();
		}
		return result;
	}

	private static EvaluationException problem (EvaluationMessage key)
	{
		return new EvaluationException (key);
	}

	//**** navigation

	/** @return the single element that the segment yields from the element */
	private static EvaluationResultSegment single (AbstractOperand segment, EvaluationResultSegment current) throws EvaluationException
	{
		List<IElement> list = segment.step (current, current != null ? current.getClosestLineContext () : null);
		if (list.size () != 1 || !(list.get (0) instanceof EvaluationResultSegment))
			throw problem (list.isEmpty () ? EvaluationMessage.NoTargetElement : EvaluationMessage.CannotEdit);
		return (EvaluationResultSegment) list.get (0);
	}

	/** @return the first segment to follow from a line's element (a leading type segment only anchors the path) */
	private static AbstractOperand start (IOperand path)
	{
		AbstractOperand p = (AbstractOperand) path;
		return p instanceof TypeSegment && p.next != null ? p.next : p;
	}

	/** @return the cascade for relating: a segment without element below the owner, with the relation to the type */
	public EvaluationResultSegment getRelateCascade (TypeDefinition td, EvaluationResultSegment element, IOperand path) throws EvaluationException
	{
		if (!(path instanceof AbstractOperand))
			throw problem (EvaluationMessage.InvalidPath);
		EvaluationResultSegment current = element;
		for (AbstractOperand p = start (path); p != null; p = p.next)
		{
			PropertyDefinition pd = p instanceof NavigationSegment ? ((NavigationSegment) p).pd : null;
			if (pd != null && pd.isRelation () && pd.getType () == td)
				return new EvaluationResultSegment (null, current, pd, p);
			if (p.next == null)
				break;
			current = single (p, current);
		}
		throw new EvaluationException (Message.createInfoMessage (EvaluationMessage.RelationNotEditable));
	}

	//**** values

	public ExecutionResult setElementValue (final EvaluationResultSegment segment, final IOperand path, final Object data)
	{
		return inTransaction (false, () -> setValue (segment, path, data));
	}

	private ExecutionResult setValue (EvaluationResultSegment segment, IOperand path, Object data) throws EvaluationException, UniqueElementException
	{
		if (!(path instanceof AbstractOperand))
			throw problem (EvaluationMessage.InvalidPath);
		EvaluationResultSegment current = segment;
		AbstractOperand p = start (path);
		for (; p.next != null; p = p.next)
			current = single (p, current);
		PropertyDefinition pd = p instanceof NavigationSegment ? ((NavigationSegment) p).pd : null;
		TypedElement te = current != null ? current.getTypedElement () : null;
		if (pd == null || pd.isRelation ())
			throw problem (EvaluationMessage.NotAProperty);
		if (te == null || pd.getOwner () != te.getType ())
			throw problem (EvaluationMessage.NoTargetElement);
		Object value = data instanceof IElement ? ((IElement) data).getValue () : data;
		IFieldEntry entry = value == null || "".equals (value) ? null : pd.adaptValue (value);
		if (entry != null && pd.unique != 0)
		{
			List<TypedElement> others = te.checkUnique (pd, entry);
			if (!others.isEmpty ())
				throw new UniqueElementException (pd, others, entry);
		}
		te.setProperty (pd, entry);
		return new ExecutionResult (segment, (Message) null);
	}

	/** Sets the values that make the if-function yield the value with the text. */
	public ExecutionResult relateIfFunction (final EvaluationResultSegment segment, final IfFunction function, final String text)
	{
		return inTransaction (false, () -> {
			for (int index : function.getValueIndices ())
			{
				if (!EditRelationHandler.getLabel (function.operands.get (index)).equalsIgnoreCase (text.trim ()))
					continue;
				for (int c = 0; c + 1 < function.operands.size () && c + 1 <= index; c += 2)
					apply (segment, (AbstractOperand) function.operands.get (c), c + 1 == index);
				List<IElement> result = function.evaluate (segment, segment.getClosestLineContext ());
				if (result.isEmpty () || ((IfElement) result.get (0)).operand != function.operands.get (index))
					throw problem (EvaluationMessage.CannotEdit);
				return new ExecutionResult (segment, (Message) null);
			}
			throw problem (EvaluationMessage.InvalidValue);
		});
	}

	/** Makes the condition hold (or not) for the element: boolean paths, "path = constant" and "&" of these. */
	private void apply (EvaluationResultSegment segment, AbstractOperand condition, boolean wanted) throws EvaluationException, UniqueElementException
	{
		EvaluationContext ctx = segment.getClosestLineContext ();
		if (condition.test (segment, ctx) == wanted)
			return;
		if (condition instanceof Operation)
		{
			Operation op = (Operation) condition;
			if (op.op == Tokens.AND && wanted)
			{
				apply (segment, op.left, true);
				apply (segment, op.right, true);
				return;
			}
			if (op.op == Tokens.EQUALS && op.right instanceof Constant)
			{
				setValue (segment, op.left, wanted ? ((Constant) op.right).value : null);
				return;
			}
		}
		else if (condition.isBooleanType () && testPath (condition))
		{
			setValue (segment, condition, wanted);
			return;
		}
		throw problem (EvaluationMessage.CannotEdit);
	}

	private static boolean testPath (AbstractOperand operand)
	{
		for (AbstractOperand p = operand; p != null; p = p.next)
			if (!(p instanceof NavigationSegment))
				return false;
		return true;
	}

	//**** relations

	public ExecutionResult relateElement (final EvaluationResultSegment cascade, final TypedElement te, EvaluationContext ctx)
	{
		return inTransaction (false, () -> {
			TypedElement owner = cascade.parent != null ? cascade.parent.getTypedElement () : null;
			PropertyDefinition pd = cascade.pd;
			if (owner == null || pd == null)
				throw problem (EvaluationMessage.NoTargetElement);
			if (te == null)
			{
				for (TypedElement other : owner.getRelated (pd))
					if (cascade.getTypedElement () == null || cascade.getTypedElement () == other)
						owner.unrelate (pd, other);
				return new ExecutionResult (cascade.parent, (Message) null);
			}
			if (te.getType () != pd.getType ())
				throw problem (EvaluationMessage.CannotEdit);
			owner.relate (pd, te);
			return new ExecutionResult (new EvaluationResultSegment (te, cascade.parent, pd, cascade.operand), (Message) null);
		});
	}

	/** Relates the sources to each target line (to its element reached as in the cascade); pairwise moves unless copying. */
	public ExecutionResult relateElements (List<EvaluationResultSegment> targets, EvaluationResultSegment cascade, List<EvaluationResultSegment> sources, boolean copy)
	{
		return inTransaction (false, () -> {
			ExecutionResult result = new ExecutionResult (null, (Message) null);
			boolean perLine = !targets.isEmpty () && targets.get (0).equals (cascade.parent);
			List<EvaluationResultSegment> owners = perLine ? targets : Collections.singletonList (cascade.parent);
			boolean pairwise = !copy && owners.size () == sources.size ();
			for (int i = 0; i < owners.size (); i++)
				for (int j = 0; j < sources.size (); j++)
					if (!pairwise || i == j)
						result.addResult (relate (owners.get (i), cascade.pd, sources.get (j), copy, -1));
			return result;
		});
	}

	/** @return the related source; moving takes it from where it was related before */
	private EvaluationResultSegment relate (EvaluationResultSegment owner, PropertyDefinition pd, EvaluationResultSegment source, boolean copy, int index) throws EvaluationException
	{
		TypedElement te = source.getTypedElement (), ownerTe = owner != null ? owner.getTypedElement () : null;
		if (te == null || ownerTe == null || pd == null || te.getType () != pd.getType () || te == ownerTe)
			throw problem (EvaluationMessage.CannotDrop);
		EvaluationResultSegment old = source.parent;
		if (!copy && old != null && old.getTypedElement () != null && source.pd != null && source.pd.isRelation ())
			old.getTypedElement ().unrelate (source.pd, te);
		else if (ownerTe.getRelated (pd).contains (te) && index >= 0)
			ownerTe.unrelate (pd, te);
		int max = ownerTe.getRelated (pd).size ();
		ownerTe.relate (pd, te, index > max ? max : index);
		return new EvaluationResultSegment (te, owner, pd, null);
	}

	/** @return the cascade for dropping the source onto the target line (its child) or next to it (its sibling) */
	public EvaluationResultSegment getLineRelationCascade (EvaluationResultSegment source, EvaluationResultSegment target, boolean onto, boolean replace) throws EvaluationException
	{
		TypeDefinition td = source.getType ();
		if (onto)
		{
			PropertyDefinition found = null;
			for (PropertyDefinition pd : target.getType ().getPropDefs ())
				if (pd.isRelation () && pd.getType () == td && (found == null || (pd.isToMany () && !found.isToMany ())))
					found = pd;
			if (found == null)
				throw problem (EvaluationMessage.CannotDrop);
			return new EvaluationResultSegment (null, target, found, new NavigationSegment (found));
		}
		PropertyDefinition pd = target.getPd ();
		if (target.getParent () == null || pd == null || !pd.isRelation () || pd.getType () != td)
			throw problem (EvaluationMessage.CannotDrop);
		return new EvaluationResultSegment (target.getTypedElement (), target.getParent (), pd, new NavigationSegment (pd));
	}

	/** Relates the sources by the cascade: onto its owner (replacing its elements), or before/after (replacing) the target element. */
	public ExecutionResult relateElements (EvaluationResultSegment cascade, EvaluationResultSegment target, List<EvaluationResultSegment> sources, boolean onto, boolean after, boolean copy, boolean replace)
	{
		return inTransaction (false, () -> {
			ExecutionResult result = new ExecutionResult (null, (Message) null);
			EvaluationResultSegment owner = cascade.parent;
			TypedElement ownerTe = owner != null ? owner.getTypedElement () : null, ref = onto ? null : cascade.getTypedElement ();
			if (ownerTe == null)
				throw problem (EvaluationMessage.CannotDrop);
			if (onto && replace)
				for (TypedElement old : ownerTe.getRelated (cascade.pd))
					ownerTe.unrelate (cascade.pd, old);
			for (EvaluationResultSegment source : sources)
			{
				int index = ref != null ? ownerTe.getRelated (cascade.pd).indexOf (ref) : -1;
				if (index >= 0 && source.getTypedElement () != ref)
				{
					List<TypedElement> before = ownerTe.getRelated (cascade.pd);
					if (before.indexOf (source.getTypedElement ()) >= 0 && before.indexOf (source.getTypedElement ()) < index)
						index--;
					index += after ? 1 : 0;
				}
				result.addResult (relate (owner, cascade.pd, source, copy, source.getTypedElement () == ref ? -1 : index));
			}
			if (replace && ref != null && !sources.isEmpty ())
				ownerTe.unrelate (cascade.pd, ref);
			return result;
		});
	}

	//**** creation and deletion

	public ExecutionResult newElement (final EvaluationResultSegment base, final IOperand path, final EvaluationResultSegment ref, final IOperand adHocFilter, final EvaluationContext ctx)
	{
		return inTransaction (true, () -> create (base, path, ref, adHocFilter, ctx));
	}

	private ExecutionResult create (EvaluationResultSegment base, IOperand path, EvaluationResultSegment ref, IOperand adHocFilter, EvaluationContext ctx) throws EvaluationException, UniqueElementException
	{
		if (!(path instanceof AbstractOperand))
			throw problem (EvaluationMessage.InvalidPath);
		TypeDefinition td = path.getResultingType ();
		TypeManager tm = ctx != null && ctx.validationCtx != null ? ctx.validationCtx.getTypeManager (td) : null;
		if (tm == null)
			throw problem (EvaluationMessage.CannotCreate);
		EvaluationResultSegment cascade = null;
		if (!(path.isTypeSegment () && path.getNextSegment () == null))
		{
			if (base == null)
				throw problem (EvaluationMessage.CannotCreate);
			cascade = getRelateCascade (td, base, path);
		}
		TypedElement te = tm.createElement ();
		EvaluationResultSegment parent = cascade != null ? cascade.parent : base != null && base.getType () == td ? base.parent : base;
		EvaluationResultSegment created = new EvaluationResultSegment (te, parent,
				cascade != null ? cascade.pd : null, path.getLastRelevantSegment ());
		if (cascade != null)
		{
			TypedElement owner = cascade.parent.getTypedElement ();
			int index = ref != null ? owner.getRelated (cascade.pd).indexOf (ref.getTypedElement ()) : -1;
			owner.relate (cascade.pd, te, index >= 0 ? index + 1 : -1);
		}
		created.lineContext = new EvaluationContext (ctx, ctx.validationCtx, created);
		AbstractOperand last = ((AbstractOperand) path).getLast ();
		for (IOperand condition : new IOperand[] { last.filter, adHocFilter })
			if (condition instanceof AbstractOperand)
				try
				{
					apply (created, (AbstractOperand) condition, true);
				}
				catch (EvaluationException e)
				{
					// a condition that a new element cannot be given (e.g. hasChildren()) stays unmet
				}
		return new ExecutionResult (created, (Message) null);
	}

	/** Creates an element like the reference (its values) by the path, after the reference. */
	public ExecutionResult duplicateElement (final EvaluationResultSegment ref, final EvaluationResultSegment parent, final IOperand path, List<EvaluationResultSegment> children, final IOperand adHocFilter, final EvaluationContext ctx)
	{
		return inTransaction (true, () -> {
			ExecutionResult result = create (parent, path, ref, adHocFilter, ctx);
			TypedElement original = ref.getTypedElement (), copy = result.toSelect.get (0).getTypedElement ();
			for (PropertyDefinition pd : original.getType ().getPropDefs ())
				if (!pd.isRelation () && pd.unique == 0)
					copy.setProperty (pd, original.getProperty (pd));
			return result;
		});
	}

	public ExecutionResult deleteElements (final List<EvaluationResultSegment> elements, final TypeDefinition td)
	{
		return inTransaction (false, () -> {
			ExecutionResult result = new ExecutionResult (null, (Message) null);
			for (EvaluationResultSegment e : findElementsForType (elements, td))
			{
				e.getTypedElement ().erase ();
				result.addResult (e.getLineParent ());
			}
			return result;
		});
	}

	/** @return the elements of the type in the chains of the given ones (up to their lines), without duplicates */
	public List<EvaluationResultSegment> findElementsForType (List<EvaluationResultSegment> elements, TypeDefinition td)
	{
		List<EvaluationResultSegment> list = new ArrayList<EvaluationResultSegment> ();
		for (EvaluationResultSegment e : elements)
			for (EvaluationResultSegment s = e; s != null; s = s.isLineBase () ? null : s.parent)
				if (s.getTypedElement () != null && s.getType () == td)
				{
					if (!list.contains (s))
						list.add (s);
					break;
				}
		return list;
	}

	/** Unrelates the elements where the property led to them and puts them on the clipboard. */
	public ExecutionResult cutElements (final List<EvaluationResultSegment> elements, final PropertyDefinition pd)
	{
		return inTransaction (false, () -> {
			List<EvaluationResultSegment> cut = new ArrayList<EvaluationResultSegment> ();
			for (EvaluationResultSegment e : elements)
				for (EvaluationResultSegment s = e; s != null; s = s.parent)
					if (s.pd == pd && s.parent != null && s.parent.getTypedElement () != null && s.getTypedElement () != null)
					{
						s.parent.getTypedElement ().unrelate (pd, s.getTypedElement ());
						if (!cut.contains (s))
							cut.add (s);
						break;
					}
			setClipboard (cut);
			return new ExecutionResult (null, (Message) null);
		});
	}

	/** Unrelates the line elements from their parent lines and puts them on the clipboard. */
	public ExecutionResult cutFromNextUp (final List<EvaluationResultSegment> elements)
	{
		return inTransaction (false, () -> {
			List<EvaluationResultSegment> cut = new ArrayList<EvaluationResultSegment> ();
			for (EvaluationResultSegment e : elements)
			{
				EvaluationResultSegment child = e.getChildSegment (e.getLineParent ());
				if (child == null || child.pd == null || !child.pd.isRelation () || child.getTypedElement () == null)
					continue;
				child.parent.getTypedElement ().unrelate (child.pd, child.getTypedElement ());
				cut.add (e);
			}
			setClipboard (cut);
			return new ExecutionResult (null, (Message) null);
		});
	}

	//**** clipboard

	private static void setClipboard (List<EvaluationResultSegment> elements)
	{
		synchronized (clipboard)
		{
			clipboard.clear ();
			clipboard.addAll (elements);
		}
	}

	public void copyToClipboard (EvaluationResultSegment element)
	{
		List<EvaluationResultSegment> list = new ArrayList<EvaluationResultSegment> ();
		list.add (element);
		setClipboard (list);
	}

	public void copyToClipboard (List<EvaluationResultSegment> elements, TypeDefinition td)
	{
		setClipboard (findElementsForType (elements, td));
	}

	public List<EvaluationResultSegment> getClipboardElements ()
	{
		synchronized (clipboard)
		{
			return new ArrayList<EvaluationResultSegment> (clipboard);
		}
	}
}
