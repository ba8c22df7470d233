// Stand-in for links.LinkRenderer, a markdown link renderer type that the code names but never calls.
package links

interface LinkRenderer
