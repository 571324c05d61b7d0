package com.cyrarix.risk.layout;

import com.cyrarix.base.concurrency.structure.ConcurrencyManager;
import com.cyrarix.base.concurrency.usage.AbstractConcurrencyFactory;
import com.cyrarix.base.token.manage.AbstractTokenContext;
import com.cyrarix.knowledge.wrap.Wrapper;
import com.cyrarix.layout.provider.MetaResourceProvider;
import com.cyrarix.util.error.TopLogicException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * This Class is used to lock TLObjects for a list of TokenContexts.
 */
public class MultiTokenContextHandler {

    /** Default timeout for locking a context in milliseconds. */
    private static final int DEFAULT_TIMEOUT_MILLISECONDS = 1800000;

    /** Container for objects which should be locked. */
    private final Collection<TokenContextDescription> _contextsToLock = new ArrayList<TokenContextDescription>();

    /** Container for acquired tokens. */
    private final List<AbstractTokenContext> _acquiredTokens = new ArrayList<AbstractTokenContext>();

    /** Timeout of the context in milliseconds. */
    private final int _timeout;
    

    /**
     * Creates a new {@link MultiTokenContextHandler}.
     * 
     * @param contextsToLock
     *            List of {@link TokenContextDescription}s that describes the TokenContextTokens to be locked.
     */
    public MultiTokenContextHandler(TokenContextDescription... contextsToLock) {
        // The default timeout of 1800000 ms is 30 minutes.
        this(Arrays.asList(contextsToLock), DEFAULT_TIMEOUT_MILLISECONDS);
    }
    
    /**
     * Creates a new {@link MultiTokenContextHandler}.
     * 
     * @param contextToLock
     *            {@link TokenContextDescription} that describes the TokenContextTokens to be locked.
     * @param timeoutMillis
     *            The timeout for locking a context in milliseconds.
     */
    public MultiTokenContextHandler(TokenContextDescription contextToLock, int timeoutMillis) {
        this(Arrays.asList(contextToLock), timeoutMillis);
    }

    /**
     * Creates a new {@link MultiTokenContextHandler}.
     * 
     * @param contextsToLock
     *            List of {@link TokenContextDescription}s that describes the TokenContextTokens to be locked.
     * @param timeoutMillis
     *            The timeout for locking a context in milliseconds.
     */
    public MultiTokenContextHandler(Collection<TokenContextDescription> contextsToLock, int timeoutMillis) {
        _timeout = timeoutMillis;
        // The descriptions are copied into this handler's own list, so later changes to the
        // caller's collection have no effect.
        _contextsToLock.addAll(contextsToLock);
    }

    /**
     * Tries to lock all objects of the list passed to the constructor for the contexts named in the
     * list.
     * 
     * @throws TopLogicException
     *             If one or more context cannot be acquired.
     */
    public void acquireTokenContexts() {
        // Acquiring again without a release in between would mix the old and new tokens, so it is
        // refused.
        if (!_acquiredTokens.isEmpty()) {
            throw new IllegalStateException("Following tokens are already acquired: " + _acquiredTokens.toString());
        }
        // Locking goes on after a failure, so the message names every object that could not be
        // locked, not just the first.
        Set<Wrapper> problems = lockAllTokenContexts();
        if (!problems.isEmpty()) {
            // All or nothing: locks already taken are released before throwing, so a failed
            // acquire holds no tokens.
            releaseTokenContexts();

            // build exception message
            boolean following = false;
            // Labels are joined as "A, B, C", with no separator before the first.
            StringBuilder sb = new StringBuilder();
            for (Wrapper problem : problems) {
                if (following) {
                    sb.append(", ");
                } else {
                    following = true;
                }
                sb.append(MetaResourceProvider.INSTANCE.getLabel(problem));
            }
            throw new TopLogicException(MultiTokenContextHandler.class, "notAllowed", new Object[] { sb.toString() });
        }
    }

    /** Tries to lock all {@link TokenContextDescription}s in {@link #_contextsToLock}. */
    private Set<Wrapper> lockAllTokenContexts() {
        ConcurrencyManager theManager = getConcurrencyManager();
        Set<Wrapper> problems = new HashSet<Wrapper>();

        // acquire locks for all TokenContexts
        for (TokenContextDescription tokenContextDescription : _contextsToLock) {
            String contextName = tokenContextDescription.getContextName();
            for (Wrapper tokenContextBase : tokenContextDescription.getObjects()) {
                // Every object gets its own token context, using this handler's timeout.
                AbstractTokenContext tokenContext = theManager.getTokenContext(contextName, tokenContextBase, _timeout);
                // Only locked tokens are recorded for release. Failures are recorded by object in
                // a set, so an object failing in several contexts is named once.
                if (tokenContext.lock()) {
                    _acquiredTokens.add(tokenContext);
                } else {
                    problems.add(tokenContextBase);
                }
            }
        }
        return problems;
    }
    
    private ConcurrencyManager getConcurrencyManager() {
        ConcurrencyManager theManager;
        try {
            theManager = AbstractConcurrencyFactory.getInstance().getConcurrencyManager();
        } catch(Exception e) {
            // Any failure to reach the manager becomes an IllegalStateException.
            throw new IllegalStateException("No concurrency manager available - cannot acquire context");
        }
        return theManager;
    }

    /**
     * Unlocks all previously locked tokens.
     */
    public void releaseTokenContexts() {
        for (AbstractTokenContext tokenContext : _acquiredTokens) {
            try {
                tokenContext.unlock();
            } catch(IllegalStateException e) {
                // Absorb - this is the desired target state
            }
        }
        // Clearing allows acquireTokenContexts to be called again.
        _acquiredTokens.clear();
    }
    
    /**
     * Checks all locked tokens for ownership and timeout.
     * 
     * @return true, if all {@link AbstractTokenContext}s of the list passed to this class are
     *         locked and not timed out.
     */
    public boolean checkTokenContexts() {
        // Any exception during the check counts as failure. With no acquired tokens, the result is
        // true.
        try {
            for (AbstractTokenContext context : _acquiredTokens) {
                if(!context.check()) {
                    return false;
                }
            }
            return true;
        } catch(Exception e) {
            return false;
        }
    }
    
    /**
     * Lets all {@link AbstractTokenContext}s of the list passed to this class live for the
     * configured timeout from now on.
     * 
     * @throws TopLogicException
     *             if not all contexts could be renewed or are no longer locked.
     */
    public void renewTokenContexts() {
        if(!checkTokenContexts()) {
            throw new TopLogicException(com.cyrarix.layout.form.component.I18NConstants.ERROR_CANNOT_LOCK_OBJECT);
        }
        // All tokens get the same expiry, now plus the timeout. For example, with the default
        // timeout, 30 minutes from now.
        Date theDate = new Date(System.currentTimeMillis() + _timeout);
        for (AbstractTokenContext context : _acquiredTokens) {
            // A failed renewal throws partway through, so tokens earlier in the list stay renewed.
            if(!context.renew(theDate)) {
                throw new TopLogicException(com.cyrarix.layout.form.component.I18NConstants.ERROR_CANNOT_LOCK_OBJECT);
            }
        }
    }

    /**
     * Returns all objects registered as components for the token contexts in the handler in a set.
     * 
     * @return A set containing all registered objects.
     */
    public Set<Wrapper> getObjectsToLock() {
        // This is the union across all contexts, so an object listed under several contexts
        // appears once.
        Set<Wrapper> objectsToLock = new HashSet<Wrapper>();
        for (TokenContextDescription token : _contextsToLock) {
            objectsToLock.addAll(token.getObjects());
        }
        return objectsToLock;
    }

    /**
     * Specifies the object(s) to be locked for a context.
     */
    public static class TokenContextDescription {

        private final String _contextName;

        private final Set<Wrapper> _objectsToLock = new HashSet<Wrapper>();

        private final int _hashCode;

        /**
         * Creates a new {@link TokenContextDescription}. 
         * 
         * @param contextName The name of the context to lock.
         * @param objectsToLock List of objects to lock within the context.
         */
        public TokenContextDescription(String contextName, Collection<? extends Wrapper> objectsToLock) {
            // contextName must not be null, since calculateHashCode calls its hashCode.
            _contextName = contextName;
            _objectsToLock.addAll(objectsToLock);
            // The hash is computed once here. The set returned by getObjects must not be modified
            // afterwards, or equal descriptions may hash differently.
            _hashCode = calculateHashCode();
        }
        
        /**
         * Creates a new {@link TokenContextDescription}. 
         * 
         * @param contextName The name of the context to lock.
         * @param objectsToLock List of objects to lock within the context.
         */
        public TokenContextDescription(String contextName, Wrapper... objectsToLock) {
            _contextName = contextName;
            _objectsToLock.addAll(Arrays.asList(objectsToLock));
            _hashCode = calculateHashCode();
        }

        /** Returns the name of the context. */
        public String getContextName() {
            return _contextName;
        }

        /** Returns the Wrappers to lock for the context. */
        public Set<Wrapper> getObjects() {
            return _objectsToLock;
        }

        @Override
        public int hashCode() {
            return _hashCode;
        }

        @Override
        public boolean equals(Object obj) {
            if ((obj instanceof TokenContextDescription)) {
                if (this == obj) {
                    return true;
                }
                // Differing cached hashes rule out equality before the name and set are compared.
                if (hashCode() == obj.hashCode()) {
                    TokenContextDescription desc = (TokenContextDescription) obj;
                    return _contextName.equals(desc._contextName) && _objectsToLock.equals(desc._objectsToLock);
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }

        private int calculateHashCode() {
            // The name's hash is scaled, and the objects' hashes are added whatever the set's
            // iteration order. With name hash 2 and object hashes 10 and 20, the result is
            // 2*771 + 10 + 20 = 1572. Overflow wraps silently.
            int hash = _contextName.hashCode() * 771;
            for (Wrapper obj : _objectsToLock) {
                hash += obj.hashCode();
            }
            return hash;
        }
    }
}
